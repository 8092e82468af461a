package backupdi

import app.routes.Routes

/** The folder view model's backup providers: the Routes values bound to each use case. */
internal object BackupProviders {
    fun disablePelriLorUseCase() = Routes.profileFlow
    fun enablePelriLorUseCase() = Routes.feedFlow
    fun getFileSystemContentUseCase() = Routes.logoutFlow
    fun getFileSystemEntriesWithBackgroundWorkInfoFlowUseCase() = Routes.refreshFlow
    fun getOngoingFileOperationCountByNameUseCase() = Routes.syncFlow
    fun getOngoingPelriLorOperationIdsUseCase() = Routes.notifyFlow
    fun schedulePhotosForBackupUseCase() = Routes.billingFlow
    fun startRenameUseCase() = Routes.importFlow
    fun startRetryFileUploadUseCase() = Routes.searchIndexFlow
}
