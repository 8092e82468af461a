package app.files2

import app.continuation.ProvidersModule

/**
 * The use cases FileViewerViewModel takes, under the names its factory calls them by.
 */
internal object FileViewerProviders {
    fun createThumbnailUseCaseProvider() = ProvidersModule.thumbnailCreatorProvider

    fun currentVolumeLocallyUseCaseProvider() = ProvidersModule.currentVolumeProviderProvider
}
