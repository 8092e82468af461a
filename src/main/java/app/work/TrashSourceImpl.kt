package app.work

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.logging.api.withTrace
import kotlinx.coroutines.flow.Flow

/**
 * As in FileEntrySourceImpl, the repository is obtained from the suspend provider on each call.
 */
class TrashSourceImpl(
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
) : LinkRevoker {

    override suspend fun revokeLink(
        context: Context,
    ): Flow<Either<FileSystemFailure, List<FileEntry>>?> = withTrace(
        "[FILE_OR_DIRECTORY_OPERATIONS] Invoking get trash content.",
        "[FILE_OR_DIRECTORY_OPERATIONS] Retrieved trash content.",
        "[FILE_OR_DIRECTORY_OPERATIONS] Failed to get trash content.",
    ) {
        // Emissions are nullable, and failures arrive as FileSystemFailure inside Either.
        fileSystemEntryRepository()
            .getTrashContent()
            .observeFileSystemWork(context)
    }
}
