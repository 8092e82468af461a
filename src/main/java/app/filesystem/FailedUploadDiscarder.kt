/*
 * Deletes the given failed uploads from the entry repository and then removes each one's cached
 * file by name, with start, success and failure trace messages around the whole pass.
 */
package app.filesystem

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.logging.api.withTrace
import app.filesystem2.FileCache.CacheFolder

class FailedUploadDiscarder(
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository
) : BuildRequestTask {

    override suspend fun buildRequest(context: Context, filesToDiscard: List<String>) =
        withTrace(
            "[FILE_OPERATION] Discarding failed file uploads...",
            "[FILE_OPERATION] Failed file uploads discarded successfully.",
            "[FILE_OPERATION] Failed to discard failed file uploads.",
        ) {
            val repository = fileSystemEntryRepository()
            // All entries go in one batch call before any cache file is deleted.
            repository.deleteEntries(filesToDiscard)
            filesToDiscard.forEach {
                CacheFolder.instance.deleteByName(context, it)
            }
        }


}
