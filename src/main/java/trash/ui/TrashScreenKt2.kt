/*
 * Shows the trash screen from two view-model flows and sends user actions back to the view model.
 * TrashScreen collects the dialog state and the content state, then passes them to
 * TrashScreenInternal together with method references. TrashScreenInternal takes no view model, so
 * plain lambdas can drive it. It refreshes on each resume and shows a loading layout until the
 * content is Ready. It then crossfades between the single-item content and a multi-select screen,
 * chosen by a saved multi-select state.
 */
package trash.ui

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import ui.lifecycle.OnLifecycleEvent
import app.filesystem3.Item as FileSystemEntry
import multiselect.TrashMultiSelectScreen
import selection.MultiSelectStateInternal
import selection.multiSelectStateSaver
import app.trash2.TrashDialog
import app.trash2.TrashState
import app.trash.TrashViewModel

/**
 * The default view model comes from TrashViewModel.FACTORY, so callers only pass one in to replace
 * it. The file-explorer navigation callback has no default and must be supplied.
 */
@Composable
fun TrashScreen(
    viewModel: TrashViewModel = viewModel(factory = TrashViewModel.FACTORY),
    bottomNavigationBar: @Composable () -> Unit = {},
    onNavigateToFileExplorer: () -> Unit,
) {
    // A null value here means no dialog is requested. Collection is tied to the lifecycle, so the
    // flow is not collected while the screen is below its active state.
    val presentationMode: TrashDialog? by viewModel.trashScreenStateFlow.collectAsStateWithLifecycle()
    val uiState: TrashState by viewModel.contentStateFlow.collectAsStateWithLifecycle()
    // The bindings follow the view model's method names, not the callback names. For example,
    // onRemoveAllFromTrashClicked calls showEmptyState, and consumeUiEvent calls
    // clearFileSystemEntries.
    TrashScreenInternal(
        bottomNavigationBar = bottomNavigationBar,
        onNavigateToFileExplorer = onNavigateToFileExplorer,
        consumeUiEvent = viewModel::clearFileSystemEntries,
        onInflateFileSystemEntries = viewModel::setSelectedRecordIds,
        onRefresh = viewModel::refreshTrash,
        onTrackRemoveAllFromTrashConfirmed = viewModel::trackEmptyTrashConfirmed,
        onRemoveAllFromTrashConfirmed = viewModel::removeAllFromTrash,
        onRemoveAllFromTrashClicked = viewModel::showEmptyState,
        onRemoveFromTrashClicked = viewModel::showFileSystemEntry,
        onRemoveFromTrashConfirmed = viewModel::removeItemsFromTrash,
        onTrackRestoreFromTrash = viewModel::trackRestoreFromTrash,
        onRestoreFromTrash = viewModel::restoreItemsFromTrash,
        onStopRemoveFromTrashClicked = viewModel::startRemoveFromTrash,
        onStopRemoveFromTrashConfirmed = viewModel::stopRemoveFromTrash,
        onStopRestoreFromTrashClicked = viewModel::startRestoreFromTrash,
        onStopRestoreFromTrashConfirmed = viewModel::stopRestoreFromTrash,
        presentationMode = presentationMode,
        uiState = uiState,
        onRemoveFromTrashMultiSelectClicked = viewModel::setFileSystemEntries,
    )
}

/**
 * Both tracking callbacks are invoked in this function just before their matching action. Callers
 * therefore pass the tracking and the action as separate callbacks rather than combining them.
 */
@Composable
fun TrashScreenInternal(
    bottomNavigationBar: @Composable () -> Unit,
    consumeUiEvent: () -> Unit,
    onInflateFileSystemEntries: (List<String>) -> Unit,
    onNavigateToFileExplorer: () -> Unit,
    onRemoveAllFromTrashClicked: () -> Unit,
    onRemoveAllFromTrashConfirmed: () -> Unit,
    onRemoveFromTrashClicked: (FileSystemEntry) -> Unit,
    onRemoveFromTrashConfirmed: (List<String>) -> Unit,
    onRemoveFromTrashMultiSelectClicked: (List<FileSystemEntry>) -> Unit,
    onRestoreFromTrash: (List<String>) -> Unit,
    onRefresh: () -> Unit,
    onStopRemoveFromTrashClicked: () -> Unit,
    onStopRemoveFromTrashConfirmed: () -> Unit,
    onStopRestoreFromTrashClicked: () -> Unit,
    onStopRestoreFromTrashConfirmed: () -> Unit,
    onTrackRemoveAllFromTrashConfirmed: () -> Unit,
    onTrackRestoreFromTrash: () -> Unit,
    presentationMode: TrashDialog?,
    uiState: TrashState,
) {
    // The custom saver keeps the multi-select mode across configuration changes and saved-state
    // restoration. The state starts as Inactive. Active stores the id passed by the content's
    // multi-select click, and the multi-select screen receives that id as multiSelectItemId.
    var multiSelectState: MultiSelectStateInternal by rememberSaveable(stateSaver = multiSelectStateSaver()) { mutableStateOf(MultiSelectStateInternal.Inactive) }
    // Only ON_RESUME is handled. onRefresh therefore runs when the screen first resumes and again
    // each time it returns to the foreground.
    OnLifecycleEvent { _, event -> when (event) {
        Lifecycle.Event.ON_RESUME -> onRefresh()
        else -> {}
    } }
    // Only Ready content switches on the multi-select state. Selecting item "a" sets Active(id =
    // "a") and crossfades to TrashMultiSelectScreen. Deselecting sets Inactive and crossfades
    // back. In single-item mode each id is wrapped with listOf(id), so the same list-based
    // callbacks serve both modes. The dialog is narrowed with as?, so TrashScreenContent only sees
    // a FileDialog and the multi-select screen only a FilesDialog. A dialog of the other kind
    // reaches the active screen as null.
    when (uiState) {
        is TrashState.Loading -> TrashScreenLoading(
            bottomNavigationBar = bottomNavigationBar,
            onNavigateToFileExplorer = onNavigateToFileExplorer,
        )
        is TrashState.Ready -> Crossfade(
            targetState = multiSelectState,
            label = "MULTI_SELECT_CROSSFADE_ANIMATION_LABEL"
        ) { multiSelectStateInternal ->
            when (multiSelectStateInternal) {
                is MultiSelectStateInternal.Inactive -> TrashScreenContent(
                    bottomNavigationBar = bottomNavigationBar,
                    consumeUiEvent = consumeUiEvent,
                    onMultiSelectClick = { multiSelectState = MultiSelectStateInternal.Active(id = it) },
                    onInflatedFileSystemEntries = onInflateFileSystemEntries,
                    onNavigateToFileExplorer = onNavigateToFileExplorer,
                    onRefresh = onRefresh,
                    onRemoveAllFromTrashClicked = onRemoveAllFromTrashClicked,
                    onRemoveAllFromTrashConfirmed = {
                        onTrackRemoveAllFromTrashConfirmed()
                        onRemoveAllFromTrashConfirmed()
                    },
                    onRemoveFromTrashClicked = onRemoveFromTrashClicked,
                    onRemoveFromTrashConfirmed = { id ->
                        onRemoveFromTrashConfirmed(listOf(id))
                    },
                    onRestoreFromTrashClicked = { id ->
                        onTrackRestoreFromTrash()
                        onRestoreFromTrash(listOf(id))
                    },
                    onStopRemoveFromTrashClicked = onStopRemoveFromTrashClicked,
                    onStopRemoveFromTrashConfirmed = onStopRemoveFromTrashConfirmed,
                    onStopRestoreFromTrashClicked = onStopRestoreFromTrashClicked,
                    onStopRestoreFromTrashConfirmed = onStopRestoreFromTrashConfirmed,
                    presentationMode = presentationMode as? TrashDialog.FileDialog,
                    uiState = uiState,
                )
                is MultiSelectStateInternal.Active -> TrashMultiSelectScreen(
                    bottomNavigationBar = bottomNavigationBar,
                    consumeUiEvent = consumeUiEvent,
                    multiSelectItemId = multiSelectStateInternal.id,
                    onMultiSelectItemDeselected = { multiSelectState = MultiSelectStateInternal.Inactive },
                    onInflatedFileSystemEntries = onInflateFileSystemEntries,
                    onNavigateToFileExplorer = onNavigateToFileExplorer,
                    onRemoveFromTrashClicked = onRemoveFromTrashMultiSelectClicked,
                    onRemoveFromTrashConfirmed = onRemoveFromTrashConfirmed,
                    onRestoreFromTrashClicked = { onTrackRestoreFromTrash(); onRestoreFromTrash(it) },
                    presentationMode = presentationMode as? TrashDialog.FilesDialog,
                    uiState = uiState,
                )
            }
        }
    }
}
