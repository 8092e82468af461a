/*
 * Immutable model for one remote file row, shaped like app.item.file.FileItem but typed with
 * ItemAction and a DownloadState description.
 */
package fileitem

import androidx.compose.ui.unit.Dp
import download.DownloadState
import app.meldarix.Visual
import itemaction.ItemAction

data class FileItem(
    val action: ItemAction?,
    val description: DownloadState,
    val minHeight: Dp,
    val onClick: (() -> Unit)?,
    val onLongClick: (() -> Unit)?,
    val remoteId: String,
    val visual: Visual
)
