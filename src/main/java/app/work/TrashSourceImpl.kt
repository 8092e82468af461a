/*
 * Produces a flow of download states for trash content. It gets the repository from the suspend
 * provider on each call and passes its trash content through observeFileSystemWork with the
 * context, all inside withTrace.
 */
package app.work

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.logging.api.withTrace
import kotlinx.coroutines.flow.Flow
import app.filesystem3.DownloadState

class TrashSourceImpl(
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
) : LinkRevoker {

    override suspend fun revokeLink(
        context: Context,
    ): Flow<List<DownloadState>> = withTrace(
        "[FILE_OR_DIRECTORY_OPERATIONS] Invoking get trash content.",
        "[FILE_OR_DIRECTORY_OPERATIONS] Retrieved trash content.",
        "[FILE_OR_DIRECTORY_OPERATIONS] Failed to get trash content.",
    ) {
        fileSystemEntryRepository()
            .getTrashContent()
            .observeFileSystemWork(context)
    }
}
