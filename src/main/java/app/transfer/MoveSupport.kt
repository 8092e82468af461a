package app.transfer

import app.continuation.ProvidersModule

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
