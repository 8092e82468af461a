package explorer.bottomsheet

import app.filesystem3.DownloadState

/**
 * The explorer's open sheet: the add sheets, or the sheet of one entry (a folder, a file, a failed
 * upload) with the entry's state.
 */
sealed class BottomSheetState {
    data object AddContent : BottomSheetState()
    data object AddPhotos : BottomSheetState()
    data class Directory(val state: DownloadState.QueuedState) : BottomSheetState()
    data class File(val state: DownloadState.ThumbnailedState) : BottomSheetState()
    data class FailedUpload(val state: DownloadState.ThumbnailedState) : BottomSheetState()

    companion object {
        /** The names the explorer screen opens the add sheets by. */
        val Add get() = AddContent
        val AddToSpecialFolder get() = AddPhotos
    }
}
