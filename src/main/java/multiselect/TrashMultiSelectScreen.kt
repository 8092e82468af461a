/*
 * Holds the selection as a saved list of remote ids and derives the rest from uiState on each
 * recomposition: the selected entries, the title count and the rows, which come from
 * toTrashFileItems and then get checkboxes. Back, close, restore and the confirmed delete all
 * leave through onMultiSelectItemDeselected.
 */
package multiselect

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.action.Action
import app.filesystem3.Item
import app.trash.ui.RemoveFromTrashDialog
import app.trash2.Strings
import app.trash2.TrashDialog
import app.trash2.TrashState
import app.typography.AppTheme
import app.typography.Drawables
import app.ui.composables.CardWrapper
import app.ui.composables.CustomTopAppBar
import app.ui.composables.NavigationIcon
import app.ui.composables.TextSource
import trash.ui.TrashList
import trash.ui.toTrashFileItems

/**
 * The trash in multi-select mode: settled entries carry a checkbox (a tap toggles it too), the
 * top bar closes the mode and offers the bulk actions on the selection: restore, and delete for
 * good after the confirmation of [presentationMode]. Entries being restored or deleted keep their
 * stop action and cannot be selected. [multiSelectItemId] starts selected. Back, close and each
 * bulk action leave the mode.
 */
@Composable
fun TrashMultiSelectScreen(
    bottomNavigationBar: @Composable () -> Unit,
    consumeUiEvent: () -> Unit,
    multiSelectItemId: String?,
    onMultiSelectItemDeselected: () -> Unit,
    onInflatedFileSystemEntries: (List<String>) -> Unit,
    onNavigateToFileExplorer: () -> Unit,
    onRemoveFromTrashClicked: (List<Item>) -> Unit,
    onRemoveFromTrashConfirmed: (List<String>) -> Unit,
    onRestoreFromTrashClicked: (List<String>) -> Unit,
    presentationMode: TrashDialog.FilesDialog?,
    uiState: TrashState.Ready,
) {
    // Seeded once from multiSelectItemId, or empty when it is null; later changes to that argument
    // do not reset it, and rememberSaveable keeps the ids across activity recreation.
    var selectedIds by rememberSaveable { mutableStateOf(listOfNotNull(multiSelectItemId)) }
    // Entries that left the trash meanwhile drop out of the selection.
    val selected = uiState.files.map { it.entry }.filter { it.remoteId in selectedIds }
    // Adds the id if it is absent and removes it if present, so no id is listed twice: with [a],
    // toggling a gives [] and toggling b gives [a, b].
    val toggle = { entry: Item -> selectedIds = if (entry.remoteId in selectedIds) selectedIds - entry.remoteId else selectedIds + entry.remoteId }
    // Every entry is offered the toggle as its tap, with no long click and a null action;
    // toTrashFileItems decides which rows keep the tap.
    val fileItems = uiState.files.toTrashFileItems(
        action = { entry -> null },
        onClick = toggle,
        onLongClick = null,
        onStopRemoveFromTrashClicked = {},
        onStopRestoreFromTrashClicked = {},
    ).map { fileItem ->
        // Settled entries (the ones with a tap) carry the checkbox.
        val entry = uiState.files.first { it.entry.remoteId == fileItem.key }.entry
        // Rows without a tap get no checkbox; the others show whether their id is selected, and
        // the checkbox uses the same toggle as the tap.
        if (fileItem.onClick == null) fileItem else fileItem.copy(check = Action.Check({ toggle(entry) }, entry.remoteId in selectedIds))
    }

    // Back leaves the mode instead of leaving the screen.
    BackHandler { onMultiSelectItemDeselected() }
    // The confirmation appears only when presentationMode carries it.
    when (presentationMode) {
        is TrashDialog.FilesDialog.RemoveFromTrashDialog -> RemoveFromTrashDialog(consumeUiEvent, presentationMode.files) {
            // This deletes the files the dialog holds, by remote id, not the current selection.
            onRemoveFromTrashConfirmed(presentationMode.files.map { it.remoteId })
            // The mode stays open until the delete is confirmed.
            onMultiSelectItemDeselected()
        }
        null -> Unit
    }

    // The title counts only selected ids still in the trash: with a and b selected and b gone, it
    // shows 1. Both buttons are disabled at 0.
    Scaffold(
        modifier = Modifier.testTag("TRASH_MULTI_SELECT_SCREEN_TEST_TAG"),
        topBar = {
            CustomTopAppBar(
                navigationIcon = NavigationIcon.IconButton(imageVector = Icons.Filled.Close, onClick = onMultiSelectItemDeselected),
                title = TextSource.SingleLineValue.StringValue(stringResource(Strings.selectedCount, selected.size)),
                actions = {
                    IconButton(
                        onClick = { onRestoreFromTrashClicked(selected.map { it.remoteId }); onMultiSelectItemDeselected() },
                        modifier = Modifier.testTag("TRASH_MULTI_SELECT_RESTORE_TEST_TAG"),
                        enabled = selected.isNotEmpty(),
                    ) {
                        // Restore sends the remote ids of the selection and leaves the mode at
                        // once, with no confirmation.
                        Icon(ImageVector.vectorResource(Drawables.iconRetry), stringResource(Strings.restore), tint = AppTheme.colors.iconSecondary)
                    }
                    IconButton(
                        onClick = { onRemoveFromTrashClicked(selected) },
                        modifier = Modifier.testTag("TRASH_MULTI_SELECT_REMOVE_TEST_TAG"),
                        enabled = selected.isNotEmpty(),
                    ) {
                        // Remove only hands the selected entries up and stays in the mode. The
                        // confirmation dialog above ends the mode.
                        Icon(ImageVector.vectorResource(Drawables.ic_menu_delete), stringResource(Strings.deleteForGood), tint = AppTheme.colors.iconSecondary)
                    }
                },
            )
        },
        bottomBar = bottomNavigationBar,
        containerColor = AppTheme.colors.background,
    ) { padding ->
        CardWrapper(Modifier.fillMaxSize().padding(padding).background(AppTheme.colors.surface)) {
            // The list state is remembered by this screen, so the list starts at the top when the
            // mode opens.
            TrashList(rememberLazyListState(), fileItems, uiState, onInflatedFileSystemEntries)
        }
    }
}
