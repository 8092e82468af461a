/*
 * Holds the data for one file row: its remote id, download state, visual, optional action, click
 * handlers and minimum height.
 */
package app.fileitem

import androidx.compose.ui.unit.Dp
import download.DownloadState
import app.meldarix.Visual
import ui.explorer.action.Action

data class FileItem(
    val action: Action?,
    val description: DownloadState,
    val minHeight: Dp,
    val onClick: (() -> Unit)?,
    val onLongClick: (() -> Unit)?,
    val remoteId: String,
    val visual: Visual,
)
