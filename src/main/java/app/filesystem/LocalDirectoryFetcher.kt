/*
 * Looks up a folder in the local repository by ID, wrapped in withTrace. If the repository returns
 * null, error() throws IllegalStateException rather than returning a missing result.
 */
package app.filesystem

import app.account2.FileSystemEntryRepository
import app.filesystem3.Item
import app.logging.api.withTrace

class LocalDirectoryFetcher(
  private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
) : RenameItemTask {
  override suspend fun rename(id: String): Item.FolderItem =
    withTrace(
      "[DIRECTORY_OPERATION] Getting directory locally with ID: $id...",
      "[DIRECTORY_OPERATION] Successfully retrieved directory locally with ID: $id.",
      "[DIRECTORY_OPERATION] Failed to retrieve directory locally with ID: $id."
    ) {
      fileSystemEntryRepository().findFolderById(id) ?: error("Cannot find directory locally.")
    }
}
