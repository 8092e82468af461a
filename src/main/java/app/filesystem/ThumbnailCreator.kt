/*
 * Asks a RemoteFileStore, obtained through a suspend provider, to generate a thumbnail for one
 * record. Each trace message includes the record ID.
 */
package app.filesystem

import android.content.Context
import app.account2.RemoteFileStore
import app.logging.api.withTrace

class ThumbnailCreator(
    private val thumbnailRepository: suspend () -> RemoteFileStore
) : SaveNameTask {
    override suspend fun saveName(
        context: Context,
        recordId: String
    ) = withTrace(
        attempt = "[FILE_OPERATION] Creating thumbnail for record ID: $recordId...",
        success = "[FILE_OPERATION] Completed creating thumbnail for record ID: $recordId.",
        failure = "[FILE_OPERATION] Failed to create thumbnail for record ID: $recordId."
    ) {
        val repository = thumbnailRepository()
        // The record ID is passed under the parameter mutableRecordId, and the Context is
        // forwarded unchanged.
        repository.generateThumbnail(
            context = context,
            mutableRecordId = recordId
        )
    }
}
