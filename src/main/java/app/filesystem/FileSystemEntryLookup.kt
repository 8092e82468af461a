/*
 * Looks up one file-system entry with all its details through the repository's local read, keyed
 * by a mutable record id. It returns whatever the repository yields, including null, wrapped in
 * traced start, done and error messages that carry the id.
 */
package app.filesystem

import app.account2.FileSystemEntryRepository
import app.logging.api.tracedOperation
import app.filesystem3.FileEntryState

/** Lookup a [FileSystemEntry] and all of its details locally */
class FileSystemEntryLookup(private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository) : SearchItemsTask {
    override suspend fun search(mutableRecordId: String): FileEntryState? {
        return tracedOperation(
            start = "[FILE_OR_DIRECTORY_OPERATIONS] Getting file system entry and all detail locally for mutableRecordId: $mutableRecordId",
            done = "[FILE_OR_DIRECTORY_OPERATIONS] Successfully retrieved file system entry and all detail locally for mutableRecordId: $mutableRecordId",
            error = "[FILE_OR_DIRECTORY_OPERATIONS] Failed to retrieve file system entry and all detail locally for mutableRecordId: $mutableRecordId",
        ) {
            // The repository factory is invoked on every search, so no repository instance is held
            // between calls.
            fileSystemEntryRepository().getEntryAndDetailsLocally(mutableRecordId)
        }
    }
}
