/*
 * As a filter task, passes the given id set to the file system entry repository's filter.
 * withTrace logs the start, success and failure of the call.
 */
package app.filesystem

import app.account2.FileSystemEntryRepository
import app.logging.api.withTrace

class PendingFileRepositoryImpl(
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
) : FilterTask {
    override suspend fun filter(ids: Set<String>) = withTrace(
        "[PHOTO_BACKUP] Deleting pending local photo backup files...",
        "[PHOTO_BACKUP] Pending local photo backup files deleted successfully.",
        "[PHOTO_BACKUP] Failed to delete pending local photo backup files.",
    ) {
        fileSystemEntryRepository.invoke().filter(ids)
    }
}
