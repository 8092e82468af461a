/*
 * Composes a file list header from a sort button and a list/grid toggle; it keeps no state, so the
 * caller owns the rule and mode and updates them from the callbacks.
 */
package pelrilor.ui

import androidx.compose.runtime.Composable
import app.filesystem3.FileSorting
import app.typography.LayoutMode
import app.ui.filelist.FileListHeader
import app.ui.filelist.ListGridToggle
import app.ui.filelist.SortButton

/**
 * Shows the file list header.
 */
@Composable
fun showPelriLorFileListHeader(
	currentFileSortingRule: FileSorting.SortingRule,
	currentPresentationMode: LayoutMode,
	isSortLocked: Boolean,
	onChangePresentationMode: (LayoutMode) -> Unit,
	onSortClicked: (FileSorting.SortingRule) -> Unit
) {
	// The sort control goes in the leading slot and the layout toggle in the trailing one.
	FileListHeader(
		leading = {
			SortButton(
				currentFileSortingRule = currentFileSortingRule,
				isSortLocked = isSortLocked,
				onSortClick = onSortClicked
			)
		},
		trailing = {
			ListGridToggle(
				currentPresentationMode = currentPresentationMode,
				onPresentationModeSelected = onChangePresentationMode
			)
		}
	)
}
