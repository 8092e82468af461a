/*
 * Resolves the parent root of the entry a locator points at by asking the repository, with the
 * call wrapped in traced start, done and error messages.
 */
package app.filesystem

import app.account2.FileSystemEntryRepository
import app.filesystem3.FileSystemLocator
import app.logging.api.tracedOperation
import app.filesystem3.EntryRoot

class FileSystemParentLookup(
  private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
) : ResumeUploadTask {
  override suspend fun resume(locator: FileSystemLocator): EntryRoot {
    return tracedOperation(
      start = "\$[FILE_OR_DIRECTORY_OPERATIONS] Getting file system parent for pointer: $locator",
      done = "\$[FILE_OR_DIRECTORY_OPERATIONS] Successfully retrieved file system parent for pointer: $locator",
      error = "\$[FILE_OR_DIRECTORY_OPERATIONS] Failed to retrieve file system parent for pointer: $locator",
    ) {
      // The repository comes from a suspend factory invoked on each call, not at construction.
      fileSystemEntryRepository().getParent(locator)
    }
  }
}
