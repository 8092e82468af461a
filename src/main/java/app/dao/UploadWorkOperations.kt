/*
 * Background work rows: inserting one answers a Long, a lookup by mutable record id and work type
 * may find nothing, and a batch is submitted by ids.
 */
package app.dao

import app.filesystem3.BackgroundWorkEntity

abstract class UploadWorkOperations {
    abstract suspend fun insertBackgroundWork(backgroundWorkEntity: BackgroundWorkEntity): Long

    /**
     * An omitted backgroundWorkType falls back to FILE_UPLOAD.
     */
    abstract suspend fun getUploadState(
        mutableRecordId: String,
        backgroundWorkType: BackgroundWorkEntity.BackgroundWorkType = BackgroundWorkEntity.BackgroundWorkType.FILE_UPLOAD
    ): BackgroundWorkEntity?

    abstract suspend fun submitBatch(backgroundWorksIds: List<String>)
}
