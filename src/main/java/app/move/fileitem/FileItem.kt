/*
 * Describes one list row as either a directory or a file; each variant narrows description and
 * visual to its own subtype while sharing minimum height, click action and remote id.
 */
package app.move.fileitem

import description2.Description
import androidx.compose.ui.unit.Dp
import app.meldarix.Visual

sealed class FileItem {
    abstract val description: Description
    abstract val minHeight: Dp
    /**
     * Null means no action; FileRow then dims the row.
     */
    abstract val onClick: (() -> Unit)?
    abstract val remoteId: String
    abstract val visual: Visual

    data class Directory(
        override val description: Description.Directory,
        override val minHeight: Dp,
        override val onClick: (() -> Unit)?,
        override val remoteId: String,
        override val visual: Visual.Owner,
    ) : FileItem()

    data class File(
        override val description: Description.File,
        override val minHeight: Dp,
        override val onClick: (() -> Unit)?,
        override val remoteId: String,
        override val visual: Visual.File,
    ) : FileItem()
}
