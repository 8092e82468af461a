package app.explorer.multiselect

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import app.files.ui2.FileAction.FileMoveAction
import app.filesystem3.EntryRoot
import app.filesystem3.Item
import app.scroll.ScrollState
import app.typography.AppTheme
import app.typography.Strings
import app.typography.displayName
import app.ui.composables.CustomTopAppBar
import app.ui.composables.NavigationIcon
import app.ui.composables.TextSource
import app.ui.composables.checkboxColorsOverride
import app.ui.dialog.MoveToTrashDialog
import com.cyrelor.android.hivedisk.R

/** The id the multi-select keeps its selection by: the entry's mutable record id. */
val Item.recordId: String get() = remoteId

/** What the multi-select top bar shows: the folder's title, the count, the select-all box, the menu. */
data class FileExplorerMultiSelectTopBarState(
    val isAllSelected: Boolean,
    val canMoveOrTrash: Boolean,
    val count: Int,
    val folder: EntryRoot?,
)

/**
 * The explorer's top bar in multi-select: close (leaves multi-select), the folder's title (Home at
 * the root) over the selection count, a select-all box (ticking selects all, unticking clears) and
 * the menu that opens the bulk sheet, enabled while the selection can be moved or trashed.
 */
@Composable
fun FileExplorerMultiSelectTopBar(
    onClose: () -> Unit,
    onSelectAll: () -> Unit,
    onClear: () -> Unit,
    onMore: () -> Unit,
    state: FileExplorerMultiSelectTopBarState,
) {
    val home = stringResource(Strings.stringRes33)
    CustomTopAppBar(
        actions = {
            Checkbox(
                checked = state.isAllSelected,
                onCheckedChange = { checked -> if (checked) onSelectAll() else onClear() },
                modifier = Modifier.testTag("FILE_EXPLORER_MULTI_SELECT_SELECT_ALL_BUTTON_TEST_TAG"),
                colors = checkboxColorsOverride(),
            )
            IconButton(
                onClick = onMore,
                modifier = Modifier.testTag("FILE_EXPLORER_MULTI_SELECT_THREE_DOTS_BUTTON_TEST_TAG"),
                enabled = state.canMoveOrTrash,
            ) {
                val tint = AppTheme.colors.iconTint
                Icon(Icons.Filled.MoreVert, null, tint = if (state.canMoveOrTrash) tint else tint.copy(alpha = 0.38f))
            }
        },
        navigationIcon = NavigationIcon.IconButton(imageVector = Icons.Filled.Close, onClick = onClose),
        title = TextSource.MultiLineValue.StringValue(
            state.folder?.displayName(home) ?: home,
            if (state.count == 0) {
                stringResource(R.string.multi_select_no_selection)
            } else {
                pluralStringResource(R.plurals.multi_select_selected_items, state.count, state.count)
            },
        ),
    )
}

/**
 * Shows the multi-select's pending event: a move the move screen confirmed is handed to
 * [onMoveConfirmed] once (the event is consumed first); a trash request shows the confirmation,
 * whose confirm calls [onMoveToTrashConfirmed].
 */
@Composable
fun FileExplorerMultiSelectUiEventHandler(
    consumeUiEvent: () -> Unit,
    onMoveConfirmed: (List<String>, String) -> Unit,
    onMoveToTrashConfirmed: () -> Unit,
    uiEvent: FileMoveAction?,
) {
    when (uiEvent) {
        is FileMoveAction.Move -> LaunchedEffect(uiEvent) {
            consumeUiEvent()
            onMoveConfirmed(uiEvent.sourceFileSystemEntryIds, uiEvent.volumeMutableRecordId)
        }
        is FileMoveAction.MoveToTrashDialog -> MoveToTrashDialog(consumeUiEvent, uiEvent.files, onMoveToTrashConfirmed)
        null -> Unit
    }
}

/** Scrolls the list back to the position the scroll state holds for restoring, if any. */
@Composable
fun RestoreScrollPosition(scrollState: ScrollState, listState: LazyListState) {
    LaunchedEffect(scrollState, listState) {
        scrollState.restoreScroll(listState)
    }
}
