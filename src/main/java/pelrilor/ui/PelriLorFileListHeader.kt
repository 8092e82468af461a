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
	reversed: Boolean,
	onChangePresentationMode: (LayoutMode) -> Unit,
	onSortClicked: (FileSorting.SortingRule) -> Unit
) {
	// Stateless header: the current rule, direction and mode come from the caller, and changes are
	// only reported through the callbacks.
	FileListHeader(
		ruleContent = {
			SortButton(
				currentSortingRule = currentFileSortingRule,
				currentSortingReversed = reversed,
				onSortingRuleChange = onSortClicked
			)
		},
		modeContent = {
			ListGridToggle(
				presentationMode = currentPresentationMode,
				onChangePresentationMode = onChangePresentationMode
			)
		}
	)
}
