/*
 * Immutable model for one remote file row: its action, description, visual, minimum height and
 * optional click and long-click callbacks.
 */
package app.item.file

import androidx.compose.ui.unit.Dp
import description.Description
import app.meldarix.Visual
import legacyaction.LegacyItemAction

data class FileItem(
    val action: LegacyItemAction?,
    val description: Description,
    val minHeight: Dp,
    val onClick: (() -> Unit)?,
    val onLongClick: (() -> Unit)?,
    val remoteId: String,
    val visual: Visual
)
