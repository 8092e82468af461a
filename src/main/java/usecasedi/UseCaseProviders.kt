/*
 * Maps each use case the folder view model asks for to a provider held in ProvidersModule. Each
 * function reads the ProvidersModule property on every call and builds nothing itself. Function
 * names and provider names often differ, for example getAccountUseCase returns
 * accountRepositoryProvider and getCurrentVolumeLocallyUseCase returns
 * currentVolumeProviderProvider. Look up the target property before renaming either side.
 */
package usecasedi

import app.continuation.ProvidersModule

/** The folder view model's use case providers: the ProvidersModule values bound to each use case. */
internal object UseCaseProviders {
    fun checkLocalWorkspaceUseCase() = ProvidersModule.localWorkspaceCheckProvider
    fun checkRemoteUserProfileUseCase() = ProvidersModule.remoteUserExistenceCheckerProvider
    fun discardFailedFileUploadUseCase() = ProvidersModule.failedUploadDiscarderProvider
    fun getAccountUseCase() = ProvidersModule.accountRepositoryProvider
    fun getCurrentVolumeLocallyUseCase() = ProvidersModule.currentVolumeProviderProvider
    fun getFileSortingUseCase() = ProvidersModule.fileSortingRuleRepositoryProvider
    fun getFileSystemParentUseCase() = ProvidersModule.fileSystemParentLookupProvider
    fun getPelriLorFileSystemPointerUseCase() = ProvidersModule.pelriLorPointerProviderProvider
    fun getPelriLorSettingsFlowUseCase() = ProvidersModule.pelriLorSettingsFlowProviderProvider
    fun getPresentationModeUseCase() = ProvidersModule.presentationModeFetcherProvider
    fun inflateFileSystemEntriesUseCase() = ProvidersModule.fileSystemInflaterProvider
    fun makeFilesOnlineOnlyUseCase() = ProvidersModule.onlineOnlyFileManagerProvider
    fun refreshAccountUseCase() = ProvidersModule.accountRefresherProvider
    fun refreshFilesAndFoldersUseCase() = ProvidersModule.fileSystemRefresherProvider
    fun refreshWorkspaceUseCase() = ProvidersModule.workspaceRefresherProvider
    fun stopFileDownloadUseCase() = ProvidersModule.fileDownloadStopperProvider
    fun stopMoveToTrashUseCase() = ProvidersModule.moveToTrashWorkStopperProvider
    fun stopMoveUseCase() = ProvidersModule.moveWorkStopperProvider
    fun stopPelriLorFileUploadUseCase() = ProvidersModule.pelriLorUploadStopperProvider
    /**
     * This is the one function whose provider name keeps the use case wording.
     */
    fun stopPelriLorUseCase() = ProvidersModule.stopPelriLorUseCaseProvider
    fun updateFileSortingUseCase() = ProvidersModule.fileSortingRuleUpdaterProvider
    fun updatePresentationModeUseCase() = ProvidersModule.presentationModeUpdaterProvider
}
