/*
 * Refreshes whatever a file-system locator points at. A directory goes to the entry repository and
 * a volume goes to the volume store, while a missing locator only logs. The whole choice runs
 * inside one traced operation with start, done and error messages.
 */
package app.filesystem

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.account2.RemoteWorkStore
import app.filesystem3.FileSystemLocator
import app.logging.api.tracedOperation
import com.cyrelor.android.modules.logger.di.Log

/** Refreshes the directory or the volume the [FileSystemLocator] points at. */
class FileSystemRefresher(
  private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
  private val volumeRepository: suspend () -> RemoteWorkStore,
) : StartUploadTask {
  override suspend fun startUpload(context: Context, locator: FileSystemLocator?) {
    tracedOperation(
      start = "[FILE_OR_DIRECTORY_OPERATIONS] Refreshing files and folders at the current file system pointer.",
      done = "[FILE_OR_DIRECTORY_OPERATIONS] Successfully refreshed files and folders at the current file system pointer.",
      error = "[FILE_OR_DIRECTORY_OPERATIONS] Failed to refresh files and folders at the current file system pointer.",
    ) {
      // A null locator reaches the last branch, which refreshes nothing and only writes a debug
      // line.
      when (locator) {
        is FileSystemLocator.DirectoryLocator -> {
          fileSystemEntryRepository().refreshDirectory(context, locator.directoryId)
        }
        is FileSystemLocator.VolumeLocator -> {
          // The volume is refreshed by local id, so the locator's volumeId is treated as that
          // local id.
          volumeRepository().refreshVolumeByLocalId(context, locator.volumeId)
        }
        null -> Log.d("[FILE_OR_DIRECTORY_OPERATIONS] Refresh aborted because there is no pointer.")
      }
    }
  }
}
