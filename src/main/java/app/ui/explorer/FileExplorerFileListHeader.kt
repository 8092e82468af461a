/*
 * Lays out the explorer file-list header with a sort button on the left, an optional trash button
 * in the middle and a list/grid toggle on the right, each passing user choices back through the
 * caller's callbacks.
 */
package app.ui.explorer

import androidx.compose.runtime.Composable
import app.filesystem3.FileSorting.SortingRule
import app.typography.LayoutMode
import app.ui.filelist.FileListHeader
import app.ui.filelist.ListGridToggle
import app.ui.filelist.SortButton
import app.ui.filelist.TrashButton

@Composable
fun FileExplorerFileListHeader(
    currentFileSortingRule: SortingRule,
    currentPresentationMode: LayoutMode,
    isSortEnabled: Boolean,
    onChangePresentationMode: (LayoutMode) -> Unit,
    onSortClicked: (SortingRule) -> Unit,
    onTrashClicked: () -> Unit,
    showTrashButton: Boolean,
) {
    // The sort button takes a lock flag, so isSortEnabled is inverted here: false locks sorting.
    FileListHeader(
        leading = {
            SortButton(
                currentFileSortingRule = currentFileSortingRule,
                isSortLocked = !isSortEnabled,
                onSortClick = onSortClicked,
            )
        },
        center = {
            if (showTrashButton) {
                TrashButton(onClick = onTrashClicked, enabled = false)
            }
        },
        trailing = {
            ListGridToggle(
                currentPresentationMode = currentPresentationMode,
                onPresentationModeSelected = onChangePresentationMode,
            )
        },
    )
}
