/*
 * Reports whether a destination folder already holds any of the given source entries. The
 * destination locator picks the listing source: directory locators read from the file-system entry
 * repository and volume locators from the volume store. Only the first snapshot the listing flow
 * emits is checked, and the whole check runs inside withTrace with start, success and failure
 * messages.
 */
package app.filesystem

import android.content.Context
import kotlinx.coroutines.flow.firstOrNull
import app.account2.FileSystemEntryRepository
import app.account2.RemoteWorkStore
import app.filesystem3.FileSystemLocator
import app.logging.api.withTrace

class DestinationOverlapChecker(
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
    private val volumeRepository: suspend () -> RemoteWorkStore,
) : StartTransferTask {

    override suspend fun transfer(
        context: Context,
        destinationFolderLocator: FileSystemLocator,
        folderEntryIds: List<Long>?,
    ): Boolean = withTrace(
        "[FILE_OPERATION] Checking if destination contains at least some source files...",
        "[FILE_OPERATION] Completed checking if destination contains at least some source files.",
        "[FILE_OPERATION] Failed to check if destination contains at least some source files.",
    ) {
        // firstOrNull takes one snapshot and stops collecting, so a flow that emits nothing gives
        // null and the check returns false.
        val destinationFileSystemState =
            when (destinationFolderLocator) {
                is FileSystemLocator.DirectoryLocator ->
                    fileSystemEntryRepository().getEntries(context, destinationFolderLocator)
                is FileSystemLocator.VolumeLocator ->
                    volumeRepository().getEntries(context, destinationFolderLocator)
            }.firstOrNull()

        // True only when some listed entry's id is in folderEntryIds; null or empty ids give
        // false, so ids [3, 7] with entry 7 present give true.
        destinationFileSystemState?.any {
            folderEntryIds?.contains(it.fileSystemEntry.id) == true
        } == true
    }
}
