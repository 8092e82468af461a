/*
 * Renames a file system entry in two steps: the repository rename runs first, then a rename worker
 * is enqueued with both names.
 */
package app.work

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.logging.api.withTrace
import app.filesystem.withTrace
import com.cyrelor.android.modules.work.manager.StartRenameWorker

internal class RenameWorkStarter(
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
) : FileMover {
    override suspend fun moveFile(
        context: Context,
        oldFileSystemEntryName: String,
        newFileSystemEntryName: String,
    ) = withTrace(
        invoking = "[FILE_OR_DIRECTORY_OPERATIONS] Invoking Start rename use case.",
        success = "[FILE_OR_DIRECTORY_OPERATIONS] Rename work started.",
        error = "[FILE_OR_DIRECTORY_OPERATIONS] Failed to start rename work."
    ) {
        // The repository comes from a suspend factory called at rename time, not at construction.
        val fileSystemEntryRepository = fileSystemEntryRepository()
        fileSystemEntryRepository
            .rename(oldFileSystemEntryName, newFileSystemEntryName)

        // mutableRecordId gets the old name, not the new one; if the repository rename throws, no
        // worker is enqueued.
        StartRenameWorker.enqueue(
            context = context,
            mutableRecordId = oldFileSystemEntryName,
            name = newFileSystemEntryName
        )
    }
}
