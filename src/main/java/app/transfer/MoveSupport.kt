package app.transfer

import app.continuation.ProvidersModule
import app.modules.ModuleRegistry
import app.provider.ProviderModule
import app.work.FileUploadScheduler
import app.work.ListFilesByParent

/**
 * Result of a move request: Success closes the move screen, Failure shows its dialog (the
 * destination already holds some of the items, or the request failed).
 */
enum class Outcome { Success, Failure }

/** The providers the move screen's view model is built from, under the names its factory calls. */
internal fun ProvidersModule.provideCheckDestinationContainsAtLeastSomeFilesUseCase() = destinationOverlapCheckerProvider
internal fun ProvidersModule.provideGetCurrentVolumeLocallyUseCase() = currentVolumeProviderProvider
internal fun ProvidersModule.provideGetDirectoryLocallyUseCase() = localDirectoryFetcherProvider
internal fun ProvidersModule.provideGetUserProfileUseCase() = userProfileRepositoryProvider
internal fun ProvidersModule.provideGetVolumeLocallyUseCase() = volumeFetcherProvider
internal fun ProvidersModule.provideInflateFileSystemEntriesUseCase() = fileSystemInflaterProvider
internal fun ProvidersModule.provideRefreshDirectoryUseCase() = directoryRefreshRepositoryProvider
internal fun ProvidersModule.provideRefreshVolumeUseCase() = volumeRefresherProvider

/** The two providers of app/routes/Routes.kt the move screen needs (Routes itself is out of the build). */
internal object MoveRoutes {
    private val loginFlow = ProviderModule.of {
        ListFilesByParent(
            fileSystemEntryRepository = ModuleRegistry.settingsModule::invoke,
            volumeRepository = ModuleRegistry.volumeModule::invoke,
        )
    }

    private val inboxFlow = ProviderModule.of {
        FileUploadScheduler(prepareFilesForUploadUseCase = ProvidersModule.uploadFilePreparerProvider::invoke)
    }

    fun getLoginFlow() = loginFlow

    fun getInboxFlow() = inboxFlow
}
