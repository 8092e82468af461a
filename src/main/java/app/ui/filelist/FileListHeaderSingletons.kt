/*
 * Holds reusable header slot lambdas: three empty defaults for FileListHeader, and sample slots
 * built from SortButton, TrashButton and ListGridToggle with no-op callbacks, which headerContent
 * and headerWithActions compose into full headers.
 */
package app.ui.filelist

import androidx.compose.runtime.Composable
import app.typography.LayoutMode
import app.filesystem3.FileSorting

// Shared composable lambdas used as FileListHeader defaults and sample content.
object FileListHeaderSingletons {
    val emptyHeader: @Composable () -> Unit = {}
    val placeholderHeader: @Composable () -> Unit = {}
    val blankHeader: @Composable () -> Unit = {}
    /**
     * The sort is locked on filename ascending and the click handler ignores its argument, so this
     * only renders.
     */
    val sortDropdown: @Composable () -> Unit =
        {
            SortButton(
                currentFileSortingRule = FileSorting.SortingRule.FILENAME_ASCENDING,
                isSortLocked = true,
                onSortClick = { _ -> },
            )
        }
    val clickableHeader: @Composable () -> Unit =
        {
            val noOp: () -> Unit = { }
            TrashButton(
                enabled = false,
                onClick = noOp,
            )
        }
    val sortMenu: @Composable () -> Unit =
        {
            ListGridToggle(LayoutMode.ListMode) { _ -> }
        }
    val headerContent: @Composable () -> Unit =
        {
            FileListHeader(
                leading = sortDropdown,
                center = clickableHeader,
                trailing = sortMenu,
            )
        }
    /**
     * Only center is set, so leading and trailing fall back to the empty defaults.
     * selectedTrashButton is declared below, but it is read only when the lambda runs, after the
     * object is initialized.
     */
    val headerWithActions: @Composable () -> Unit =
        {
            FileListHeader(
                center = selectedTrashButton,
            )
        }
    val selectedTrashButton: @Composable () -> Unit =
        {
            val noOp: () -> Unit = { }
            TrashButton(
                enabled = true,
                onClick = noOp,
            )
        }
}
