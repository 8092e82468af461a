/*
 * Immutable values for showing one file entry, including an optional action and optional click and
 * long-click handlers.
 */
package app.trash.multiselect2

import app.action.Action
import app.download.DownloadState
import app.meldarix.Visual
import androidx.compose.ui.unit.Dp

data class FileItem(
    val action: Action?,
    val description: DownloadState,
    val minHeight: Dp,
    val onClick: (() -> Unit)?,
    val onLongClick: (() -> Unit)?,
    val resourceId: String,
    val visual: Visual,
)
