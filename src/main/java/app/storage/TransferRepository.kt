/*
 * Implements TransferRecorder on UploadWorkOperations from a suspend provider that is called
 * afresh in each method. Every report inserts a BackgroundWorkEntity of file id, status and work
 * type; upload reports fix the status to SUCCESS or FAILURE.
 */
package app.storage

import app.dao.UploadWorkOperations
import app.filesystem3.BackgroundWorkEntity

class TransferRepository(
    private val backgroundWorkDao: suspend () -> UploadWorkOperations,
) : TransferRecorder {

    override suspend fun reportDownloadSuccess(fileId: String) {
        backgroundWorkDao().insertBackgroundWork(BackgroundWorkEntity(fileId, BackgroundWorkEntity.BackgroundWorkStatus.SUCCESS, BackgroundWorkEntity.BackgroundWorkType.FILE_DOWNLOAD))
    }

    /**
     * The whole id list goes to the DAO in one submitBatch call, not one call per id.
     */
    override suspend fun deleteItems(ids: List<String>) {
        backgroundWorkDao().submitBatch(ids)
    }

    override suspend fun reportUploadSuccess(fileId: String) {
        backgroundWorkDao().insertBackgroundWork(BackgroundWorkEntity(fileId, BackgroundWorkEntity.BackgroundWorkStatus.SUCCESS, BackgroundWorkEntity.BackgroundWorkType.FILE_UPLOAD))
    }

    /**
     * Only reads: returns what getUploadState gives for fileId, typed Any?.
     */
    override suspend fun clearFileEntry(fileId: String): Any? {
        return backgroundWorkDao().getUploadState(fileId)
    }

    override suspend fun reportUploadFailure(fileId: String) {
        backgroundWorkDao().insertBackgroundWork(BackgroundWorkEntity(fileId, BackgroundWorkEntity.BackgroundWorkStatus.FAILURE, BackgroundWorkEntity.BackgroundWorkType.FILE_UPLOAD))
    }

    /**
     * Unlike the other reports, the status comes from the caller, so any BackgroundWorkStatus can
     * be stored for a download.
     */
    override suspend fun reportDownloadStatus(fileId: String, status: BackgroundWorkEntity.BackgroundWorkStatus) {
        backgroundWorkDao().insertBackgroundWork(BackgroundWorkEntity(fileId, status, BackgroundWorkEntity.BackgroundWorkType.FILE_DOWNLOAD))
    }
}
