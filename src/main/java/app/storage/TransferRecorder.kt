/*
 * Declares suspend calls to record upload and download outcomes per file id, delete records in
 * bulk and read one file's entry.
 */
package app.storage

import app.filesystem3.BackgroundWorkEntity

interface TransferRecorder {
    suspend fun reportDownloadSuccess(fileId: String)
    suspend fun deleteItems(ids: List<String>)
    suspend fun reportUploadSuccess(fileId: String)
    suspend fun clearFileEntry(fileId: String): Any?
    suspend fun reportUploadFailure(fileId: String)
    suspend fun reportDownloadStatus(fileId: String, status: BackgroundWorkEntity.BackgroundWorkStatus)
}
