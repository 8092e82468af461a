/*
 * Builds the loaded trash screen from a TrashState.Ready and its callbacks. Each composition maps
 * uiState.files to rows with toTrashFileItems: a row's menu action and a tap both open a local
 * item sheet, and a long press starts multi-select. presentationMode and the confirm callbacks go
 * to HandleUiEvent. The only local state is the open sheet and whether the running refresh came
 * from a pull. TrashList finds visible entries by their index in uiState.files, which works
 * because the rows are mapped one to one from that list, in its order.
 */
package trash.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.fileexplorer.FileItem
import app.fileexplorer.FileItemView
import app.filesystem3.Item
import app.trash2.Strings
import app.trash2.TrashDialog
import app.trash2.TrashState
import app.typography.AppTheme
import app.typography.Drawables
import app.typography.LayoutMode
import app.typography.ObserveLazyListVisibleItems
import app.ui.composables.AvailableSpace
import app.ui.composables.CardWrapper
import bottomsheet.BottomSheet
import bottomsheet.BottomSheetItem
import ui.explorer.action.Action

/**
 * The loaded trash screen: the space figures, then the trashed entries (or the empty
 * placeholder), pull to refresh, the top bar's empty-trash and multi-select actions, an item sheet
 * (restore, delete for good), the stop actions of entries being restored or deleted, and the
 * dialogs of [presentationMode]. A long press on a settled entry starts multi-select with it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun TrashScreenContent(
    bottomNavigationBar: @Composable () -> Unit,
    consumeUiEvent: () -> Unit,
    onMultiSelectClick: (String?) -> Unit,
    onInflatedFileSystemEntries: (List<String>) -> Unit,
    onNavigateToFileExplorer: () -> Unit,
    onRefresh: () -> Unit,
    onRemoveAllFromTrashClicked: () -> Unit,
    onRemoveAllFromTrashConfirmed: () -> Unit,
    onRemoveFromTrashClicked: (Item) -> Unit,
    onRemoveFromTrashConfirmed: (String) -> Unit,
    onRestoreFromTrashClicked: (String) -> Unit,
    onStopRemoveFromTrashClicked: () -> Unit,
    onStopRemoveFromTrashConfirmed: () -> Unit,
    onStopRestoreFromTrashClicked: () -> Unit,
    onStopRestoreFromTrashConfirmed: () -> Unit,
    presentationMode: TrashDialog.FileDialog?,
    uiState: TrashState.Ready,
) {
    // The entry whose sheet is open, or null for no sheet. A row tap or its menu action sets it,
    // only dismissing the sheet clears it, and remember keeps it across recompositions.
    var sheetEntry by remember { mutableStateOf<Item?>(null) }
    // True only while a refresh started by this screen's pull gesture is running, so a refresh
    // started elsewhere does not show the pull indicator.
    var isPulled by remember { mutableStateOf(false) }
    // Reset during composition once the refresh has ended, so the next refresh that does not come
    // from a pull starts with no indicator.
    if (!uiState.isRefreshOngoing) isPulled = false
    // The indicator spins only when a refresh is ongoing and was pulled: isRefreshOngoing true
    // with isPulled false keeps it hidden. A pull sets isPulled before it calls onRefresh.
    val pullRefreshState = rememberPullRefreshState(uiState.isRefreshOngoing && isPulled, { isPulled = true; onRefresh() })
    val listState = rememberLazyListState()
    // Rebuilt on every composition in the same order as uiState.files, which lets TrashList map
    // visible indexes back to entries.
    val fileItems = uiState.files.toTrashFileItems(
        action = { entry -> Action.Menu { sheetEntry = entry } },
        onClick = { entry -> sheetEntry = entry },
        onLongClick = { entry -> onMultiSelectClick(entry.remoteId) },
        onStopRemoveFromTrashClicked = onStopRemoveFromTrashClicked,
        onStopRestoreFromTrashClicked = onStopRestoreFromTrashClicked,
    )

    // Back goes to the file explorer instead of taking the default back action.
    BackHandler { onNavigateToFileExplorer() }
    HandleUiEvent(
        consumeUiEvent = consumeUiEvent,
        onRemoveAllFromTrashConfirmed = onRemoveAllFromTrashConfirmed,
        onRemoveFromTrashConfirmed = onRemoveFromTrashConfirmed,
        onStopRemoveFromTrashConfirmed = onStopRemoveFromTrashConfirmed,
        onStopRestoreFromTrashConfirmed = onStopRestoreFromTrashConfirmed,
        trashEvent = presentationMode,
    )
    // Restore passes only the entry's id, while delete for good passes the whole Item.
    sheetEntry?.let { entry ->
        BottomSheet(
            items = listOf(
                BottomSheetItem(onClick = { onRestoreFromTrashClicked(entry.remoteId) }, iconRes = Drawables.iconRetry, text = stringResource(Strings.restore), testTag = "TRASH_RESTORE_TEST_TAG"),
                BottomSheetItem(onClick = { onRemoveFromTrashClicked(entry) }, iconRes = Drawables.ic_menu_delete, text = stringResource(Strings.deleteForGood), testTag = "TRASH_REMOVE_TEST_TAG"),
            ),
            onDismiss = { sheetEntry = null },
        )
    }

    // Multi-select shows only when there are entries. Empty-trash is disabled when the trash is
    // empty and while an empty-trash run is ongoing.
    Scaffold(
        modifier = Modifier.testTag("TRASH_SCREEN_TEST_TAG"),
        topBar = {
            TopAppBarInternal(
                onEnableMultiSelect = { onMultiSelectClick(null) },
                onRemoveAllFromTrashClicked = onRemoveAllFromTrashClicked,
                showMultiSelect = uiState.files.isNotEmpty(),
                removeEnabled = uiState.files.isNotEmpty() && !uiState.isEmptyTrashOngoing,
            )
        },
        bottomBar = bottomNavigationBar,
        containerColor = AppTheme.colors.background,
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).background(AppTheme.colors.surface), horizontalAlignment = Alignment.CenterHorizontally) {
            // The total is available plus used: 3 GB available and 1 GB used gives a 4 GB total,
            // with 1 GB shown as used.
            AvailableSpace(uiState.availableSpaceAmountInBytes + uiState.usedSpaceAmountInBytes, uiState.usedSpaceAmountInBytes)
            Spacer(Modifier.height(8.dp))
            CardWrapper(Modifier.fillMaxSize()) {
                // The pull gesture comes from the list inside this Box, and the indicator is drawn
                // over the list at the top center.
                Box(Modifier.pullRefresh(pullRefreshState)) {
                    TrashList(listState, fileItems, uiState, onInflatedFileSystemEntries)
                    PullRefreshIndicator(uiState.isRefreshOngoing && isPulled, pullRefreshState, Modifier.align(Alignment.TopCenter))
                }
            }
        }
    }
}

/**
 * The rows (each drawn by [row]), or the empty placeholder. Entries scrolled into view are passed
 * to [onInflatedFileSystemEntries] by id.
 */
@Composable
internal fun TrashList(
    listState: androidx.compose.foundation.lazy.LazyListState,
    fileItems: List<FileItem>,
    uiState: TrashState.Ready,
    onInflatedFileSystemEntries: (List<String>) -> Unit,
    row: @Composable (FileItem) -> Unit = { FileItemView(it, LayoutMode.ListMode) },
) {
    if (fileItems.isEmpty()) {
        // A column that scrolls, so pull to refresh also works on an empty trash.
        LazyColumn(Modifier.fillMaxSize()) { item { EmptyPlaceholder() } }
        // With no rows the visibility observer below is never set up, so nothing is reported to
        // onInflatedFileSystemEntries.
        return
    }
    // Visible positions are looked up in uiState.files by index. getOrNull drops any position past
    // the end of the list (index 7 on a 5-entry list, for example) instead of throwing.
    ObserveLazyListVisibleItems(listState) { infos ->
        onInflatedFileSystemEntries(infos.mapNotNull { uiState.files.getOrNull(it.index)?.entry?.remoteId })
    }
    LazyColumn(Modifier.fillMaxSize().testTag("TRASH_SCREEN_ITEMS_TEST_TAG"), state = listState) {
        // Compose requires these keys to be unique within the list. They also keep each row's
        // state with its item when the list changes.
        items(fileItems, key = { it.key }) { row(it) }
    }
}
