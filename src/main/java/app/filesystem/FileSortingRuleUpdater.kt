/*
 * Saves a chosen file sorting rule to local settings. apply wraps the rule in a new FileSorting
 * and passes it to the settings writer that the supplied factory returns, all inside withTrace
 * with messages naming the rule.
 */
package app.filesystem

import app.filesystem3.FileSorting
import app.logging.api.withTrace
import app.data2.SettingsWriter

internal class FileSortingRuleUpdater(
    private val fileSortingLocalDataSource: suspend () -> SettingsWriter<FileSorting>
) : ApplyChangeTask {

    override suspend fun apply(sortingRule: FileSorting.SortingRule): Unit = withTrace(
        logIntent = "[FILE_OR_DIRECTORY_OPERATIONS] Updating file sorting rule to $sortingRule",
        logSuccess = "[FILE_OR_DIRECTORY_OPERATIONS] File sorting rule updated to $sortingRule",
        logFailure = "[FILE_OR_DIRECTORY_OPERATIONS] Failed to update file sorting rule to $sortingRule"
    ) {
        val sorting = FileSorting(sortingRule)
        // The factory is called on each apply, so the writer is fetched at call time.
        fileSortingLocalDataSource().saveSingle(sorting)
    }
}
