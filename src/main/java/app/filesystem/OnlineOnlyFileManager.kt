/*
 * Implements an upload-all task that makes file entries online only. It first reads the entries'
 * load states from the repository. If any state is a successful available one, it marks the
 * entries online only and then deletes each available entry's copy from the download folder cache.
 * Start, end and error trace messages wrap the whole step.
 */
package app.filesystem

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.filesystem2.FileCache
import app.filesystem3.FileEntryState
import app.logging.api.withTrace
import com.cyrelor.android.modules.logger.di.Log

/**
 * Makes files online only.
 */
class OnlineOnlyFileManager(
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
) : UploadAllTask {
    /**
     * Makes the available entries among [fileEntries] online only. Does nothing if none of them is available.
     */
    override suspend fun uploadAll(
        context: Context,
        fileEntries: List<FileEntryState>,
    ) = withTrace(
        traceStartMessage = "[FILE_OPERATION] Starting to make ${fileEntries.size} files online only.",
        traceEndMessage = "[FILE_OPERATION] Successfully made files online only.",
        traceErrorMessage = "[FILE_OPERATION] Failed to make files online only.",
    ) {
        // The repository factory is called here and again below, once per use.
        val states = fileSystemEntryRepository().getStates(fileEntries)
        // Only successful available states count. For example, three entries with one
        // Available.Success leave a single state here.
        val availableStates = states.filterIsInstance<FileEntryState.LoadState.Available.Success>()
        if (availableStates.isEmpty()) {
            Log.v("[FILE_OPERATION] No files to make online only.")
            // Returning early skips both the online-only marking and the cache deletion.
            return@withTrace
        }

        // The full fileEntries list is passed, not only the available ones, whenever at least one
        // entry is available.
        fileSystemEntryRepository().markOnlineOnly(fileEntries)
        availableStates
            .forEach {
                // Cached copies are matched by the remote id and name from the fetched state, not
                // from the input entry.
                FileCache.DownloadFolder.instance.deleteByParentAndName(context, it.fileSystemEntry.remoteId, it.fileSystemEntry.name)
            }
    }
}
