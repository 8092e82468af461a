/*
 * Sealed hierarchy that tags a bottom-sheet target as a directory, file or file upload, each case
 * wrapping its download state, so a when over it is exhaustive.
 */
package app.pelrilor.bottomsheet

import app.filesystem3.DownloadState.QueuedState
import app.filesystem3.DownloadState.ThumbnailedState

sealed class FileSystemEntry {
    data class Directory(val directoryWithBackgroundWorkInfo: QueuedState) : FileSystemEntry()

    data class File(
        val fileWithBackgroundWorkInfo: ThumbnailedState
    ) : app.pelrilor.bottomsheet.FileSystemEntry()

    data class FileUpload(
        val fileWithBackgroundWorkInfo: ThumbnailedState
    ): FileSystemEntry()
}
