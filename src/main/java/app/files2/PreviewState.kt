/*
 * Describes what a preview shows: nothing, a loading entry with progress, or a typed result. Every
 * Resolved state exposes `fileSystemEntry`. Typed states narrow it to ThumbnailQueueState, a
 * subtype of ThumbnailedState, so code matching Typed gets the narrower type while Loading accepts
 * any ThumbnailedState.
 */
package app.files2

import android.net.Uri
import app.filesystem3.DownloadState.ThumbnailedState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailQueueState

sealed class PreviewState {
    object Empty: PreviewState()
    sealed class Resolved: PreviewState() {
        abstract val fileSystemEntry: ThumbnailedState

        /**
         * Only this state holds progress, and no range is checked on it here.
         */
        data class Loading(
            override val fileSystemEntry: ThumbnailedState,
            val progress: Float
        ): Resolved()

        sealed class Typed(override val fileSystemEntry: ThumbnailQueueState): Resolved() {

            /**
             * Media subtypes add a uri, and a `when` over Media must handle Video, Image, Pdf and
             * Audio.
             */
            sealed class Media(
                override val fileSystemEntry: ThumbnailQueueState, open val uri: Uri
            ): Typed(fileSystemEntry) {
                data class Video(
                    override val fileSystemEntry: ThumbnailQueueState, override val uri: Uri
                ): Media(fileSystemEntry, uri)
                data class Image(
                    override val fileSystemEntry: ThumbnailQueueState, override val uri: Uri
                ): Media(fileSystemEntry, uri)
                data class Pdf(
                    override val fileSystemEntry: ThumbnailQueueState, override val uri: Uri
                ): Media(fileSystemEntry, uri)
                data class Audio(
                    override val fileSystemEntry: ThumbnailQueueState, override val uri: Uri
                ): Media(fileSystemEntry, uri)
            }

            /**
             * Typed result with no uri.
             */
            data class Defaulted(override val fileSystemEntry: ThumbnailQueueState): Typed(fileSystemEntry)
        }
    }
}
