package app.filesystem

import app.filesystem3.FileSorting
import app.logging.api.withTrace
import app.storage.FileSortingStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Repository for file sorting rule operations.
 */
class FileSortingRuleRepository(
    private val fileSortingLocalDataSource: suspend () -> FileSortingStore
) : PauseTask {

    /**
     * Gets the file sorting rule.
     *
     * @return Flow emitting the file sorting rule from the local data source.
     */
    override suspend fun pause(): Flow<FileSorting.SortingRule?> = withTrace(
        trace = "[FILE_OPERATION] Getting file sorting rule...",
        doOnSuccess = "[FILE_OPERATION] Successfully retrieved file sorting rule.",
        doOnFailure = "[FILE_OPERATION] Failed to retrieve file sorting rule."
    ) {
        // A null stored sorting maps to a null rule, and every store emission is passed on,
        // including repeats of the same rule.
        fileSortingLocalDataSource().fileSorting()
            .map { it?.sortingRule }
    }
}
