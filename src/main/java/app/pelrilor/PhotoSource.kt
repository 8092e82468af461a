package app.pelrilor

import android.content.Context

/**
 * The photos and videos on the device that photo backup considers.
 */
interface PhotoSource {
    /** Every image and video in the shared media store, oldest first. */
    suspend fun getPhotos(context: Context): List<MediaItem>
}

/** The name the photo backup scheduler gives the media source. */
typealias GetPhotosToBackupUseCase = PhotoSource
