/*
 * Renders a multi-select mode for a file screen: a top bar, a bottom sheet and dialogs for bulk
 * actions, and the entries shown as a list or a grid. The selection is a state list of entity
 * paths. Flags derived from it decide which actions the top bar and sheet offer, and each action
 * callback receives the selected paths, ids or entities. Most actions end in resetSelection, which
 * stores the first visible list index, requests a restore, calls onDisableMultiSelect and empties
 * the selection. Entries are mapped to FileItem values on the io dispatcher, and visible rows
 * report their paths through onInflateFileSystemEntries.
 */
package app.pelrilor.multiselect

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.core.ui.ObserveVisibleItems
import app.core.ui.PresentationMode
import app.files.ui.PelriLorUiEvent
import app.files.ui.UiState
import app.filesystem3.DownloadState
import app.filesystem3.Entity
import app.filesystem3.FileSorting
import multiselect.BottomSheetContent
import app.pelrilor.sheet.MultiSelectBottomSheet
import app.scope2.AppDispatchers
import fileitem.ui.FileItem
import app.theme.dividerColor
import app.ui.composables.ContentSurface
import app.ui.snackbar.ProgressInformationSnackbar
import kotlinx.coroutines.withContext
import photo.scroll.ScrollPositionState
import pelrilor.ui.PelriLorFileListHeader
import ui.lifecycle.rememberMutableStateListOf

/**
 * The same tag is set on both the grid and the list, so a test finds the items whichever
 * presentation mode is active.
 */
private const val ITEMS_TEST_TAG = "PHOTO_BACKUP_MULTI_SELECT_ITEMS_TEST_TAG"

@Composable
fun PelriLorScreenMultiSelect(
    bottomNavigationBar: @Composable () -> Unit,
    consumeUiEvent: () -> Unit,
    dismissStorageFullPromptBanner: () -> Unit,
    initiallySelectedPath: String?,
    isPelriLorEnabled: Boolean,
    onChangePresentationMode: (PresentationMode) -> Unit,
    onDisableMultiSelect: () -> Unit,
    onDisablePelriLorConfirmed: () -> Unit,
    onDiscardFailedFileUpload: (List<String>) -> Unit,
    onInflateFileSystemEntries: (List<String>) -> Unit,
    onMakeAvailableOffline: (List<String>) -> Unit,
    onMakeOnlineOnly: (List<String>) -> Unit,
    onMoveClicked: (List<String>) -> Unit,
    onMoveConfirmed: (sourceFileSystemEntryIds: List<String>, destinationMutableRecordId: String) -> Unit,
    onMoveToTrashClicked: (List<Entity>) -> Unit,
    onMoveToTrashConfirmed: (List<String>) -> Unit,
    onProgressInformationCancelClicked: () -> Unit,
    onProgressInformationCloseClicked: () -> Unit,
    onProgressInformationLearnMoreClicked: () -> Unit,
    onRetryFailedFileUpload: (List<String>) -> Unit,
    onSendCopyClicked: (List<String>) -> Unit,
    onSortClicked: (FileSorting.Option) -> Unit,
    onStorageFullFaqClicked: () -> Unit,
    onTrackMakeOnlineOnlyClicked: () -> Unit,
    onTrackMoveClicked: () -> Unit,
    onTrackMoveToTrashClicked: () -> Unit,
    onTrackStopPelriLorClicked: () -> Unit,
    scrollState: ScrollPositionState,
    uiEvent: PelriLorUiEvent.Dialog?,
    uiState: UiState,
) {
    val sorting = uiState.sorting
    val presentationMode = uiState.presentationMode
    // A null entries value is treated as an empty screen, so the header is hidden and no items are
    // built.
    val entries = uiState.entries ?: emptyList()
    val isStorageFull = uiState.isStorageFull
    val canChangeSorting = uiState.canChangeSorting
    val isStorageFullPromptVisible = uiState.isStorageFullPromptVisible
    val root = uiState.root
    val progressInformation = uiState.progressInformation
    val lazyListState = rememberLazyListState()

    // When a path was passed in, the selection starts with that one path already chosen; otherwise
    // it starts empty.
    val selectedIds = initiallySelectedPath?.let { rememberMutableStateListOf(it) }
        ?: rememberMutableStateListOf()

    // The derived values below are keyed on entries and on the selection's size, not its contents,
    // so they are recomputed when an item is added, removed or the list is cleared.
    val selectedItems = remember(entries, selectedIds.size) {
        entries.filter { selectedIds.contains(it.entity.path) }
    }
    val allSelected = remember(entries, selectedIds.size) {
        // Compares counts only: with five entries of which four are selectable, selecting those
        // four makes this true.
        selectedItems.size == entries.filter { it.isSelectableItem() }.size
    }
    val allRemote = remember(entries, selectedIds.size) {
        selectedItems.isNotEmpty() && selectedItems.all { it is DownloadState.Remote }
    }
    val allOnlineOnly = remember(entries, selectedIds.size) {
        // Each of these three flags requires allRemote first, so an empty selection or one holding
        // a local entry leaves them all false.
        allRemote && selectedItems.all { it is DownloadState.Remote.Stored.OnlineOnly }
    }
    val allFailedUploads = remember(entries, selectedIds.size) {
        allRemote && selectedItems.all { it is DownloadState.Remote.Upload.Failed }
    }
    val allOfflineOrDownloading = remember(entries, selectedIds.size) {
        allRemote && selectedItems.all {
            it is DownloadState.Remote.Downloading ||
                it is DownloadState.Remote.DownloadQueued ||
                it is DownloadState.Remote.Stored.Offline
        }
    }
    // Actions are only offered when failed uploads are not mixed with other entries.
    val canShowActions = remember(entries, selectedIds.size) {
        // Example: two failed uploads plus one offline entry gives allFailedUploads false, and
        // none-failed is false too, so actions stay hidden.
        selectedItems.isNotEmpty() &&
            (allFailedUploads || selectedItems.none { it is DownloadState.Remote.Upload.Failed })
    }

    val snackbarHostState = remember { SnackbarHostState() }

    // Item callbacks edit the same selectedIds list, and the size change restarts the mapping in
    // toFileItems.
    val fileItems = entries.toFileItems(
        onSelect = { selectedIds.add(it) },
        onExitMultiSelect = { resetSelection(scrollState, lazyListState, onDisableMultiSelect, selectedIds) },
        onDeselect = { selectedIds.remove(it) },
        presentationMode = presentationMode,
        selectedIds = selectedIds,
        snackbarHostState = snackbarHostState,
    )

    // Always enabled while this screen is shown, so Back leaves multi-select instead of leaving
    // the screen.
    BackHandler(enabled = true) {
        resetSelection(scrollState, lazyListState, onDisableMultiSelect, selectedIds)
    }

    // A null value means no sheet is open; the first callback below sets it back to null on
    // dismissal.
    var bottomSheetContent by remember { mutableStateOf<BottomSheetContent?>(null) }

    MultiSelectBottomSheet(
        bottomSheetContent,
        { bottomSheetContent = null },
        { onDiscardFailedFileUpload(selectedIds.toList()) },
        {
            onMakeAvailableOffline(selectedIds.toList())
            resetSelection(scrollState, lazyListState, onDisableMultiSelect, selectedIds)
        },
        {
            onTrackMakeOnlineOnlyClicked()
            onMakeOnlineOnly(selectedIds.toList())
            resetSelection(scrollState, lazyListState, onDisableMultiSelect, selectedIds)
        },
        {
            onTrackMoveClicked()
            // Move sends entity ids rather than paths. It keeps the entry order and drops selected
            // paths that no longer match any entry.
            onMoveClicked(
                entries
                    .filter { selectedIds.contains(it.entity.path) }
                    .map { it.entity.id }
                    .toList()
            )
        },
        {
            onTrackMoveToTrashClicked()
            // Trash sends whole entities for confirmation; the confirmed callback later sends only
            // the selected paths.
            onMoveToTrashClicked(
                entries
                    .filter { selectedIds.contains(it.entity.path) }
                    .map { it.entity }
                    .toList()
            )
        },
        {
            onRetryFailedFileUpload(selectedIds.toList())
            resetSelection(scrollState, lazyListState, onDisableMultiSelect, selectedIds)
        },
        {
            onSendCopyClicked(selectedIds.toList())
            resetSelection(scrollState, lazyListState, onDisableMultiSelect, selectedIds)
        },
        { bottomSheetContent = it },
    )

    MultiSelectDialogs(
        consumeUiEvent,
        onDisablePelriLorConfirmed,
        { sourceFileSystemEntryIds, destinationMutableRecordId ->
            onMoveConfirmed(sourceFileSystemEntryIds, destinationMutableRecordId)
            // The selection is cleared only after confirmation, so the ids chosen before the
            // dialog opened are the ones moved.
            resetSelection(scrollState, lazyListState, onDisableMultiSelect, selectedIds)
        },
        {
            onMoveToTrashConfirmed(selectedIds.toList())
            resetSelection(scrollState, lazyListState, onDisableMultiSelect, selectedIds)
        },
        onTrackStopPelriLorClicked,
        uiEvent,
    )

    Scaffold(
        topBar = {
            MultiSelectTopAppBar(
                { resetSelection(scrollState, lazyListState, onDisableMultiSelect, selectedIds) },
                {
                    // Clearing first keeps paths from piling up twice when select-all is pressed
                    // again.
                    selectedIds.clear()
                    // Only selectable entries are added, which keeps this consistent with how
                    // allSelected counts.
                    selectedIds.addAll(entries.filter { it.isSelectableItem() }.map { it.entity.path })
                },
                { selectedIds.clear() },
                {
                    // Failed uploads get their own sheet; a mixed selection never reaches this
                    // point because canShowActions is false for it.
                    bottomSheetContent = when (allFailedUploads) {
                        false -> BottomSheetContent.Actions(allOfflineOrDownloading, allOnlineOnly, allRemote)
                        true -> BottomSheetContent.FailedUploads(allFailedUploads)
                    }
                },
                MultiSelectUiState(isPelriLorEnabled, allSelected, canShowActions, selectedItems.size, root),
            )
        },
        bottomBar = bottomNavigationBar,
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = AppTheme.colors.background,
    ) { padding ->
        ContentSurface(
            Modifier
                .padding(padding)
                .background(AppTheme.colors.surface)
                .fillMaxSize()
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // The header with sorting and presentation controls appears only when there are
                // entries.
                if (entries.isNotEmpty()) {
                    PelriLorFileListHeader(
                        sorting,
                        presentationMode,
                        canChangeSorting,
                        onChangePresentationMode,
                        onSortClicked,
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(AppTheme.colors.dividerColor())
                )
                Box {
                    FileBrowser(
                        presentationMode,
                        fileItems,
                        entries,
                        lazyListState,
                        onInflateFileSystemEntries,
                        scrollState,
                    )
                    // The snackbar is placed in the Box over the file browser, aligned to the
                    // bottom.
                    if (progressInformation != null) {
                        ProgressInformationSnackbar(
                            Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .padding(bottom = 8.dp)
                                .padding(horizontal = 12.dp),
                            dismissStorageFullPromptBanner,
                            isStorageFull,
                            isStorageFullPromptVisible,
                            onProgressInformationCancelClicked,
                            onProgressInformationCloseClicked,
                            onProgressInformationLearnMoreClicked,
                            onStorageFullFaqClicked,
                            progressInformation,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Reads the first visible index from lazyListState before onDisableMultiSelect runs, then clears
 * the selection last. The grid's position is never saved here.
 */
private fun resetSelection(
    scrollState: ScrollPositionState,
    lazyListState: LazyListState,
    onDisableMultiSelect: () -> Unit,
    selectedIds: MutableList<String>,
) {
    scrollState.save(lazyListState.firstVisibleItemIndex)
    scrollState.requestRestore()
    onDisableMultiSelect()
    selectedIds.clear()
}

@Composable
fun FileBrowser(
    presentationMode: PresentationMode,
    fileItems: State<List<FileItem>>,
    entries: List<DownloadState>,
    lazyListState: LazyListState,
    onInflateFileSystemEntries: (List<String>) -> Unit,
    scrollState: ScrollPositionState,
) {
    // Both observers are registered whatever the mode is, but only the layout in use is attached
    // to its state.
    val gridState = rememberLazyGridState()
    ObserveVisibleItems(lazyListState) { lazyListItemInfos ->
        onInflateFileSystemEntries(
            lazyListItemInfos.mapNotNull { entries.getOrNull(it.index)?.entity?.path }
        )
    }
    ObserveVisibleItems(gridState) { lazyGridItemInfos ->
        onInflateFileSystemEntries(lazyGridItemInfos.mapNotNull { entries.getOrNull(it.index)?.entity?.path })
    }
    when (presentationMode) {
        // The list layout uses lazyListState and the grid gridState. Scroll save/restore follow
        // the list state only.
        PresentationMode.Linear -> FileList(lazyListState, fileItems, presentationMode)
        PresentationMode.Grid -> FileGrid(gridState, fileItems, presentationMode)
    }
    // Restores from the list state only, so a restore applies to the Linear layout.
    RestoreScrollPosition(scrollState, lazyListState)
}

@Composable
fun FileGrid(
    gridState: LazyGridState,
    fileItems: State<List<FileItem>>,
    presentationMode: PresentationMode,
) {
    LazyVerticalGrid(
        columns = GridCells.Adaptive(158.dp),
        state = gridState,
        modifier = Modifier
            .fillMaxSize()
            .testTag(ITEMS_TEST_TAG),
        contentPadding = PaddingValues(6.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Keys keep each cell bound to its item when the list is reordered or rebuilt.
        items(fileItems.value, key = { it.key }) { item ->
            FileItemCell(item, presentationMode)
        }
    }
}

@Composable
fun FileList(
    lazyListState: LazyListState,
    fileItems: State<List<FileItem>>,
    presentationMode: PresentationMode,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .testTag(ITEMS_TEST_TAG),
        state = lazyListState,
    ) {
        items(fileItems.value, key = { it.key }) { item ->
            FileItemCell(item, presentationMode)
        }
    }
}

/**
 * Only these six states can be selected; any other state returns false and is left out of
 * select-all and the allSelected count.
 */
fun DownloadState.isSelectableItem(): Boolean =
    this is DownloadState.Local.Ready ||
        this is DownloadState.Remote.Stored.Offline ||
        this is DownloadState.Remote.Stored.OnlineOnly ||
        this is DownloadState.Remote.Downloading ||
        this is DownloadState.Remote.DownloadQueued ||
        this is DownloadState.Remote.Upload.Failed

@Composable
fun List<DownloadState>.toFileItems(
    onSelect: (String) -> Unit,
    onExitMultiSelect: () -> Unit,
    onDeselect: (String) -> Unit,
    presentationMode: PresentationMode,
    selectedIds: List<String>,
    snackbarHostState: SnackbarHostState,
): State<List<FileItem>> {
    val context = LocalContext.current
    // A scope tied to this composition is handed to every item for the work it launches, and is
    // cancelled when the composable leaves.
    val itemScope = rememberCoroutineScope()
    // Starts as an empty list, so the first frame shows no items. The mapping restarts whenever
    // the entries, the selection count or the presentation mode changes, and a restart cancels the
    // run still in progress.
    return produceState(initialValue = emptyList(), this, selectedIds.size, presentationMode) {
        // The mapping runs on the io dispatcher, and the result is assigned back to the state's
        // value when it is done.
        value = withContext(AppDispatchers.io) {
            this@toFileItems.map { entry ->
                entry.toFileItem(
                    context,
                    selectedIds,
                    onExitMultiSelect,
                    presentationMode,
                    onDeselect,
                    onSelect,
                    itemScope,
                    snackbarHostState,
                )
            }
        }
    }
}
