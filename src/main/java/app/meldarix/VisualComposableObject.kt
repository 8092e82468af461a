package app.meldarix

import androidx.compose.runtime.Composable
import app.filesystem3.DownloadState

/**
 * The name some callers reach the helpers of VisualComposable.kt by.
 */
object VisualComposable {
    @Composable
    fun folderIconRes(): Int = app.meldarix.folderIconRes()

    fun uppercaseExtension(state: DownloadState): String? = state.uppercaseExtension()
}
