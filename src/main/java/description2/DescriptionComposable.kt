/*
 * Renders a Description as its name as the title, plus a list-mode subtitle in the tertiary text
 * colour for files whose size is known; directories and files without a size show only the title.
 */
package description2

import androidx.compose.runtime.Composable
import ui.file.description.FileTitle as FileItemTitle
import ui.file.description.FileRowSubtitleWithSize as fileSubtitleWithSize
import app.typography.AppTheme
import app.typography.LayoutMode

@Composable
fun Description(description: Description) {
    FileItemTitle(title = description.name)
    when (description) {
        is Description.Directory -> Unit
        is Description.File -> description.sizeInBytes?.let { sizeInBytes ->
            fileSubtitleWithSize(LayoutMode.ListMode, AppTheme.colors.textTertiary, sizeInBytes)
        }
    }
}
