/*
 * Renders one photo backup folder from the view model's uiState, checking in a fixed order for the
 * coming-soon, first-run, no-photos and folder views; each earlier match returns before any later
 * state is created. In the folder view, entries flow through createFileItems into list or grid
 * rows. The remembered selection (remote ids plus the multiSelect flag) rewrites those rows'
 * clicks, the top bar and the bulk sheet's options. The view model's selection flow carries
 * pending dialogs and actions: HandleUiEvent takes the UiAction kinds, this function handles the
 * move-to-trash and move kinds itself, and each is consumed with clearSelectionState.
 */
package app.pelrilor.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.explorer.multiselect2.BottomSheetContent
import app.fileexplorer.FileItemView
import app.fileexplorer.createFileItems
import app.fileexplorer.moveRoute
import app.files.ui.FileAction
import app.filesystem3.DownloadState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailQueueState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailResultState
import app.filesystem3.Item
import app.filesystem3.ProgressInformation
import app.pelrilor.multiselect.TopAppBarMultiSelect
import app.pelrilor.multiselect.TopAppBarMultiSelectUiState
import app.scope.ScopeHolder
import app.typography.AppTheme
import app.typography.LayoutMode
import app.ui.dialog.moveToTrashDialog
import app.ui.snackbar.EnablePelriLorSnackbar
import app.ui.snackbar.ProgressInformationSnackbar
import com.cyrelor.android.modules.work.manager.StartMoveToTrashWorker
import explorer.bottomsheet.BottomSheetState
import explorer.bottomsheet.HandleBottomSheetState
import pelrilor.PelriLorViewModel
import pelrilor.ui.showPelriLorFileListHeader
import app.explorer.multiselect2.HandleBottomSheetState as HandleMultiSelectBottomSheet

/**
 * The photo_backup routes over the folder view model ([directoryId] null is the backup folder):
 * "coming soon" while the experiment says so, the first-run screen while backup is off and nothing
 * is backed up (with backed-up entries, the folder and the snackbar to turn it on again), "no photos
 * found" while the backup folder is empty and nothing is being backed up, else the folder's entries
 * as a list or a grid with their sort and layout header. A long press starts multi-select, whose
 * bar opens the bulk actions; the progress, completion and storage-full snackbars follow the
 * backup, and the progress snackbar's cancel asks to stop it.
 */
@Composable
internal fun PelriLorScreen(
    directoryId: Long?,
    bottomNavigationBar: @Composable () -> Unit,
    onOpenDirectory: (Long) -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToRoute: (String) -> Unit,
    viewModel: PelriLorViewModel = viewModel(key = "photo_backup/$directoryId", factory = PelriLorViewModel.factory(directoryId)),
) {
    // Read during composition so that the worker-enqueue lambdas below, which run later on clicks,
    // can still reach a Context.
    val context = LocalContext.current
    // Both flows become Compose state collected only while the lifecycle is at least STARTED;
    // every new value recomposes the whole screen and rebuilds the rows below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val dialog by viewModel.selection.collectAsStateWithLifecycle()
    // Wires the view model's initialise, refresh and viewed-tracking calls to the lifecycle
    // handler before any branch returns, so they stay connected whichever view shows.
    HandleLifecycleEvent(onInitialise = viewModel::initialise, onRefresh = viewModel::refresh, onTrackOnResume = viewModel::trackPelriLorViewed)
    // The coming-soon flag outranks every other state, including a disabled backup that still has
    // entries.
    if (uiState.showComingSoon) {
        PelriLorScreenComingSoon(bottomNavigationBar)
        return
    }
    // Once turned off, what was backed up stays browsable, with the snackbar to turn backup on again.
    if (!uiState.isPelriLorEnabled && uiState.entries.isNullOrEmpty()) {
        // The click is tracked first and then enablePelriLor is called; the no-photos button in
        // the next branch calls enablePelriLor without tracking.
        PelriLorScreenFirstTimeUserExperience(bottomNavigationBar) {
            viewModel.trackEnableClicked()
            viewModel.enablePelriLor()
        }
        return
    }
    // Null means not loaded yet. With backup off, the first-run view above was already chosen;
    // with backup on, it falls through to an empty list and the placeholder.
    val entries = uiState.entries
    // Only the backup folder itself can show no photos found, for example directoryId null,
    // entries empty, no refresh and no backup running. An empty nested folder, or the root while a
    // refresh runs, gets the empty placeholder further down instead.
    if (directoryId == null && entries != null && entries.isEmpty() && !uiState.isRefreshOngoing && !uiState.isPelriLorOngoing) {
        PelriLorScreenNoPhotosFound(bottomNavigationBar) { viewModel.enablePelriLor() }
        return
    }
    // Null entries are treated as an empty list from here on.
    val list = entries.orEmpty()
    // Selection holds remote ids in a snapshot list, so each add or remove recomposes; duplicates
    // are kept out by the checks before each add. Row taps toggle item.key, so keys must equal
    // remote ids for selectedStates and select-all to agree.
    val selected = remember { mutableStateListOf<String>() }
    // These are held with remember, so they survive recomposition but not a configuration change.
    // Because they are created after the early returns, they start over empty whenever one of
    // those views has shown.
    var multiSelect by remember { mutableStateOf(false) }
    // entrySheet drives the single-entry sheet and bulkSheet the multi-select sheet; null hides
    // each.
    var entrySheet by remember { mutableStateOf<BottomSheetState?>(null) }
    var bulkSheet by remember { mutableStateOf<BottomSheetContent?>(null) }
    // Recomputed on every recomposition, in list order rather than selection order; ids no longer
    // in the list simply match nothing.
    val selectedStates = list.filter { it.fileSystemEntry.remoteId in selected }
    // Turns remote ids into local ids for the move route and drops any id not in the list: ids [a,
    // c] over entries a (id 1) and b (id 2) give [1].
    val localIds = { ids: List<String> -> list.filter { it.fileSystemEntry.remoteId in ids }.map { it.fileSystemEntry.id } }
    // Clears the flag and the ids together; back, the bar's close and most bulk actions call it.
    val endMultiSelect = {
        multiSelect = false
        selected.clear()
    }
    // Back is intercepted only while selecting, where it ends selection; otherwise it goes to
    // whatever handler lies below.
    BackHandler(enabled = multiSelect, onBack = endMultiSelect)

    // Only the UiAction kinds of the pending selection state reach HandleUiEvent; null or any
    // other kind passes null. The move callback maps ids to local ids, as the pending Move action
    // below does.
    HandleUiEvent(
        consumeUiEvent = viewModel::clearSelectionState,
        onDisablePelriLorConfirmed = viewModel::disablePelriLor,
        onMoveConfirmed = { ids, _ -> onNavigateToRoute(moveRoute(localIds(ids))) },
        onMoveToTrashConfirmed = { StartMoveToTrashWorker.enqueue(context, it) },
        onNavigateToSignOutScreen = { onNavigateToRoute(app.backup.Route.SignOut.route) },
        onRenameDirectoryConfirmed = viewModel::startFileRename,
        onRenameFileConfirmed = viewModel::startFileRename,
        onSendCopyCancelled = viewModel::stopPelriLorDownloads,
        onSendCopy = viewModel::downloadFiles,
        onStopFileDownloadConfirmed = viewModel::stopFileDownloads,
        onStopMoveConfirmed = viewModel::stopMove,
        onStopMoveToTrashConfirmed = viewModel::stopMoveToTrash,
        onTrackConfirmRenameClicked = { },
        onTrackReDownloadClicked = viewModel::trackRetryClicked,
        onTrackRenameClicked = { },
        onTrackStopPelriLorClicked = viewModel::trackStopClicked,
        uiAction = dialog as? FileAction.UiAction,
    )
    (dialog as? FileAction.FileOperation.MoveToTrashDialog)?.let { trash ->
        moveToTrashDialog(viewModel::clearSelectionState, trash.files) {
            // The pending dialog is cleared first so the next recomposition does not show it
            // again. Then one trash worker is enqueued per file by its remote id, and selection
            // ends.
            viewModel.clearSelectionState()
            trash.files.forEach { StartMoveToTrashWorker.enqueue(context, it.remoteId) }
            endMultiSelect()
        }
    }
    (dialog as? FileAction.FileOperation.Move)?.let { move ->
        viewModel.clearSelectionState()
        // This runs in the composition body. Clearing the state keeps it from repeating on the
        // next recomposition, then the move route opens with the entries' local ids.
        onNavigateToRoute(moveRoute(localIds(move.sourceFileSystemEntryIds)))
    }
    // Per-entry sheet: each callback wraps its single entry or id in a one-item list for the view
    // model. Rename goes through only when the entry has the matching folder or file type;
    // otherwise it is dropped.
    HandleBottomSheetState(
        bottomSheetState = entrySheet,
        onAddFilesClicked = { },
        onAddPhotosClicked = { },
        onCreateDirectoryClicked = { },
        onDiscardFailedFileUpload = { viewModel.discardFailedFileUpload(listOf(it)) },
        onMakeFileAvailableOfflineClicked = { viewModel.downloadFiles(listOf(it)) },
        onMakeFileOnlineOnlyClicked = { viewModel.makeFilesOnlineOnly(listOf(it)) },
        onMoveClicked = { onNavigateToRoute(moveRoute(listOf(it))) },
        onMoveToTrashClicked = viewModel::setFileSystemEntry,
        onRenameDirectoryClicked = { (it as? Item.FolderItem)?.let(viewModel::setDirectory) },
        onRenameFileClicked = { (it as? Item.FileItem)?.let(viewModel::setFile) },
        onRetryFailedFileUpload = { viewModel.retryFileUpload(listOf(it)) },
        onSendCopy = { viewModel.setMutableRecordIds(listOf(it.remoteId)); viewModel.downloadFiles(listOf(it.remoteId)) },
        onSetBottomSheetState = { entrySheet = it },
    )
    // Bulk sheet: each action copies the current selection ids and then ends selection, except
    // move to trash, which only hands over the selected entries. Selection then ends when the
    // trash dialog above is confirmed.
    HandleMultiSelectBottomSheet(
        bottomSheetContent = bulkSheet,
        onDiscardFailedFileUpload = { viewModel.discardFailedFileUpload(selected.toList()); endMultiSelect() },
        onMakeAvailableOfflineClicked = { viewModel.downloadFiles(selected.toList()); endMultiSelect() },
        onMakeOnlineOnlyClicked = { viewModel.makeFilesOnlineOnly(selected.toList()); endMultiSelect() },
        onMoveClicked = { viewModel.startSyncFileSystemEntriesDefault(selected.toList()); endMultiSelect() },
        onMoveToTrashClicked = { viewModel.setFileSystemEntries(selectedStates.map { it.fileSystemEntry }) },
        onRetryFailedFileUpload = { viewModel.retryFileUpload(selected.toList()); endMultiSelect() },
        onSendCopyClicked = {
            viewModel.setMutableRecordIds(selected.toList())
            viewModel.downloadFiles(selected.toList())
            endMultiSelect()
        },
        onSetBottomSheetState = { bulkSheet = it },
    )

    // Rows are rebuilt from the current entries on every recomposition, with callbacks that reach
    // the view model or the outer navigation; a long press turns selection on and adds its id
    // once.
    val items = createFileItems(
        entries = list,
        pelriLorDirectoryId = null,
        onShowBottomSheet = { entrySheet = it },
        onEnableMultiSelect = {
            multiSelect = true
            if (it !in selected) selected.add(it)
        },
        onNavigateToDirectory = { onOpenDirectory(it.id) },
        onNavigateToFileViewerScreen = { viewModel.setMutableRecordIds(listOf(it)); viewModel.openFiles(listOf(it)) },
        onRetryFailedFileUpload = { viewModel.retryFileUpload(listOf(it)) },
        onStopFileDownloadClicked = viewModel::requestStopFileDownloads,
        onStopFileUploadClicked = viewModel::stopPelriLorFileUpload,
        onStopMoveClicked = viewModel::requestStopMove,
        onStopMoveToTrashClicked = viewModel::requestStopMoveToTrash,
    ).map { item ->
        // While selecting, a tap toggles the entry instead of opening it.
        if (!multiSelect) item else item.copy(action = null, onClick = {
            if (item.key in selected) selected.remove(item.key) else selected.add(item.key)
        })
    }

    Scaffold(
        modifier = Modifier.testTag("PHOTO_BACKUP_SCREEN_TEST_TAG"),
        topBar = {
            if (multiSelect) {
                // True only for a non-empty selection in which every entry is a failed upload. Two
                // selected entries, one failed and one succeeded, give false, so the edit sheet
                // opens instead of retry.
                val failedUploads = selectedStates.isNotEmpty() && selectedStates.all { it is ThumbnailResultState.ThumbnailFailureState }
                // Select all counts as checked when the counts match, which relies on the
                // selection holding no duplicates; select none clears the ids but keeps selection
                // mode on.
                TopAppBarMultiSelect(
                    onDisableMultiSelect = endMultiSelect,
                    onSelectAllClicked = {
                        selected.clear()
                        selected.addAll(list.map { it.fileSystemEntry.remoteId })
                    },
                    onSelectNoneClicked = { selected.clear() },
                    onThreeDotsMenuClicked = {
                        bulkSheet = if (failedUploads) {
                            BottomSheetContent.RetryUploadFailedContent(true)
                        } else {
                            // Options follow the selection. A folder plus a succeeded file enables
                            // make-offline (the folder is not a success state) and online-only,
                            // and disables send copy because a folder is selected.
                            BottomSheetContent.EditContent(
                                isMakeAvailableOfflineEnabled = selectedStates.any { it !is ThumbnailQueueState.ThumbnailSuccessState },
                                isMakeOnlineOnlyEnabled = selectedStates.any { it is ThumbnailQueueState.ThumbnailSuccessState },
                                isSendCopyEnabled = selectedStates.none { it.fileSystemEntry is Item.FolderItem },
                            )
                        }
                    },
                    uiState = TopAppBarMultiSelectUiState(
                        isNested = directoryId != null,
                        isSelectAllChecked = list.isNotEmpty() && selected.size == list.size,
                        isThreeDotsMenuEnabled = selected.isNotEmpty(),
                        numberOfSelectedItems = selected.size,
                        parent = uiState.parent,
                    ),
                )
            } else {
                // Outside selection, the multi-select button shows only when the folder has
                // entries; isSelectionMode is passed true for nested folders.
                TopAppBarInternal(
                    isSelectionMode = directoryId != null,
                    onEnableMultiSelect = { multiSelect = true },
                    onNavigateBack = onNavigateBack,
                    root = uiState.parent,
                    showMultiSelectButton = list.isNotEmpty(),
                )
            }
        },
        bottomBar = bottomNavigationBar,
        containerColor = AppTheme.colors.backgroundSecondary,
    ) { padding ->
        Box(modifier = Modifier.padding(padding).fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                // The sort and layout header shows only when there are entries, and sorting is
                // locked while a sort is ongoing.
                if (list.isNotEmpty()) {
                    showPelriLorFileListHeader(
                        currentFileSortingRule = uiState.currentFileSortingRule,
                        currentPresentationMode = uiState.currentPresentationMode,
                        isSortLocked = uiState.isSortingOngoing,
                        onChangePresentationMode = {
                            viewModel.trackPresentationModeClicked()
                            viewModel.updatePresentationMode(it)
                        },
                        onSortClicked = {
                            viewModel.trackSortClicked()
                            viewModel.setFileSortingRule(it)
                        },
                    )
                }
                when {
                    // Reached for an empty nested folder, for the root while a refresh or backup
                    // runs, and while entries are still null with backup on.
                    list.isEmpty() -> EmptyPlaceholder()
                    // The adaptive grid fits as many 158dp columns as it can with 8dp gaps. A
                    // 360dp-wide screen leaves 348dp after the 6dp side padding, giving 2 columns,
                    // since 3 would need 490dp.
                    uiState.currentPresentationMode == LayoutMode.GridMode -> LazyVerticalGrid(
                        columns = GridCells.Adaptive(158.dp),
                        modifier = Modifier.fillMaxSize().testTag("PHOTO_BACKUP_GRID_TEST_TAG"),
                        contentPadding = PaddingValues(6.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Rows are keyed by item key so Compose keeps each row's state when
                        // sorting reorders them; duplicate keys make the lazy layout throw.
                        items(items, key = { it.key }) { FileItemView(it, LayoutMode.GridMode) }
                    }
                    else -> LazyColumn(modifier = Modifier.fillMaxSize().testTag("PHOTO_BACKUP_LIST_TEST_TAG")) {
                        items(items, key = { it.key }) { FileItemView(it, LayoutMode.ListMode) }
                    }
                }
            }
            // Both snackbars share this placement and overlap when both show, with the enable
            // snackbar drawn on top.
            val snackbarPlacement = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(bottom = 8.dp)
                .padding(horizontal = 12.dp)
            // Visibility follows the flag, and missing progress renders as 0 of 0. Cancel opens
            // the disable-backup dialog rather than stopping at once, and dismissing the
            // storage-full banner sets the shared ScopeHolder flag to false.
            ProgressInformationSnackbar(
                modifier = snackbarPlacement,
                dismissStorageFullPromptBanner = { ScopeHolder.scope.value = false },
                visible = uiState.isProgressInformationVisible,
                storageFull = uiState.isStorageFull,
                onCancelClicked = viewModel::showDisablePelriLorDialog,
                onCloseClicked = viewModel::hideProgressInformation,
                onLearnMoreClicked = { },
                onStorageFullFaqClicked = { },
                progressInformation = uiState.progressInformation ?: ProgressInformation(0, 0),
            )
            // Offered only while backup is off, the case where the first-run branch let existing
            // entries through.
            if (!uiState.isPelriLorEnabled && uiState.isEnablePelriLorVisible) {
                EnablePelriLorSnackbar(
                    modifier = snackbarPlacement,
                    onCloseClicked = viewModel::hideEnablePelriLor,
                    onEnableClicked = {
                        viewModel.trackEnableClicked()
                        viewModel.enablePelriLor()
                    },
                )
            }
        }
    }
}
