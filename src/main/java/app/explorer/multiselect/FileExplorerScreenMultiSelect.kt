/*
 * Renders a file explorer in multi-select mode. It keeps a list of selected record ids, works out
 * from the selected entries which bulk actions apply, and sends each action out through callbacks.
 * The screen turns the UI state into entry states, maps them to view items on a background
 * dispatcher through toFileItems, and shows them in a list or a grid. Tapping an item adds or
 * removes its id in the shared selectedIds list. The derived flags and the item mapping key on
 * that list's size, so they recompute after each change. resetSelectionState saves the list
 * position and asks for scroll restoration before it leaves multi-select and clears the selection.
 */
package app.explorer.multiselect

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.scope2.AppDispatchers
import app.explorer.multiselect2.BottomSheetContent
import app.explorer.multiselect2.HandleBottomSheetState as MultiSelectBottomSheet
import app.filesystem3.FileSorting
import app.filesystem3.Item as FileSystemEntry
import app.filesystem3.FileSystemEntryState
import app.files.ui2.FileAction.FileMoveAction
import app.files.ui2.UiState
import app.fileexplorer.FileItemView as FileGridItem
import app.fileexplorer.FileItem
import app.fileexplorer.FileItemView as FileListItem
import app.item.file.toFileItem
import app.palette.dividerColor
import app.scroll.ScrollState
import app.typography.AppTheme
import app.typography.LayoutMode
import app.typography.ObserveLazyListVisibleItems as VisibleItemsEffect
import app.ui.composables.CardWrapper
import app.ui.explorer.FileExplorerFileListHeader
import kotlinx.coroutines.launch
import ui.lifecycle.rememberMutableStateListOf as rememberStateList

@Composable
fun FileExplorerScreenMultiSelect(
    bottomNavigationBar: @Composable (() -> Unit),
    consumeUiEvent: () -> Unit,
    initialSelectedId: String?,
    onChangePresentationMode: (LayoutMode) -> Unit,
    onDiscardFailedFileUpload: (List<String>) -> Unit,
    onDisableMultiSelect: () -> Unit,
    onInflateFileSystemEntries: (List<String>) -> Unit,
    onMakeAvailableOffline: (List<String>) -> Unit,
    onMakeOnlineOnly: (List<String>) -> Unit,
    onMoveClicked: (List<Long>) -> Unit,
    onMoveConfirmed: (List<String>, String) -> Unit,
    onMoveToTrashClicked: (List<FileSystemEntry>) -> Unit,
    onMoveToTrashConfirmed: (List<String>) -> Unit,
    onNavigateToTrash: () -> Unit,
    onRetryFailedFileUpload: (List<String>) -> Unit,
    onSendCopyClicked: (List<String>) -> Unit,
    onSortClicked: (FileSorting.SortingRule) -> Unit,
    onTrackMakeOnlineOnlyClicked: () -> Unit,
    onTrackMoveClicked: () -> Unit,
    onTrackMoveToTrashClicked: () -> Unit,
    scrollState: ScrollState,
    uiEvent: FileMoveAction?,
    uiState: UiState
) {
    val sorting = uiState.sorting
    val presentationMode = uiState.type
    // A null file list becomes an empty list, and each entry is wrapped by FileSystemEntryState.of
    // so it can be checked by state type below.
    val files = uiState.files.orEmpty().map(FileSystemEntryState::of)
    val isRootFolder = uiState.isRootFolder
    val folder = uiState.folder
    val searchQuery = uiState.searchQuery
    val listState = rememberLazyListState()
    val gridState = rememberLazyGridState()

    // The selection starts with initialSelectedId when one is given and is empty otherwise.
    val selectedIds = initialSelectedId?.let { rememberStateList(it) } ?: rememberStateList()

    // Recomputed when the files or the selection count change, like the derived flags below.
    val selectedFiles = remember(files, selectedIds.size) {
        // Because the key is the count, not the contents, swapping one id for another without
        // changing the count keeps the previous result.
        files.filter { it.entry.recordId in selectedIds }
    }

    // Compares the selection size with the number of selectable files. For example, 5 files with 4
    // selectable and 4 selected gives true. With no files and no selection, 0 equals 0, which also
    // gives true.
    val isAllSelected = remember(files, selectedIds.size) {
        selectedFiles.size == files.filter { it.isSelectable() }.size
    }

    val areAllFiles = remember(files, selectedIds.size) {
        // False when nothing is selected or when any selected entry is not a File state, such as a
        // folder.
        selectedFiles.isNotEmpty() && selectedFiles.all { it is FileSystemEntryState.File }
    }

    val canMakeOnlineOnly = remember(files, selectedIds.size) {
        // True only if every selected file is Offline.Available.
        areAllFiles && selectedFiles.all { it is FileSystemEntryState.File.Offline.Available }
    }

    val areAllFailedUploads = remember(files, selectedIds.size) {
        // Decides whether the top bar's fourth callback opens the retry-upload sheet instead of
        // the edit sheet.
        areAllFiles && selectedFiles.all { it is FileSystemEntryState.File.Upload.Failed }
    }

    val canMakeAvailableOffline = remember(files, selectedIds.size) {
        // A mix of Cached and Offline.Available gives false, because Offline.Available is not in
        // this set.
        areAllFiles && selectedFiles.all {
            it is FileSystemEntryState.File.Online ||
                it is FileSystemEntryState.File.Cached ||
                it is FileSystemEntryState.File.Offline.Pending
        }
    }

    // Either every selected entry is a failed upload or none of them is
    val canMoveOrTrash = remember(files, selectedIds.size) {
        // An empty selection disables these actions. Two failed uploads give true, but one failed
        // upload plus one Online file gives false.
        selectedFiles.isNotEmpty() &&
            (areAllFailedUploads || selectedFiles.none { it is FileSystemEntryState.File.Upload.Failed })
    }

    val snackbarHostState = remember { SnackbarHostState() }

    // The select and deselect callbacks change selectedIds directly. That changes its size, which
    // refreshes the produced items and the derived flags.
    val fileItems = files.toFileItems(
        onSelect = { selectedIds.add(it) },
        onDisableMultiSelect = {
            resetSelectionState(scrollState, listState, onDisableMultiSelect, selectedIds)
        },
        onDeselect = { selectedIds.remove(it) },
        searchQuery = searchQuery,
        selectedIds = selectedIds,
        snackbarHostState = snackbarHostState,
    )

    BackHandler(enabled = true) {
        // Back leaves multi-select through the same reset as the close button, so the scroll
        // position is saved and the selection is cleared.
        resetSelectionState(scrollState, listState, onDisableMultiSelect, selectedIds)
    }

    // Chooses which sheet content to pass to MultiSelectBottomSheet. The top bar sets it, and the
    // sheet's last callback writes it back.
    var bottomSheetContent by remember { mutableStateOf<BottomSheetContent?>(null) }

    // The callbacks are passed by position, so their order must match the sheet's parameters.
    MultiSelectBottomSheet(
        bottomSheetContent,
        {
            // Discard leaves the selection and multi-select mode as they are.
            onDiscardFailedFileUpload(selectedIds.toList())
        },
        {
            onMakeAvailableOffline(selectedIds.toList())
            resetSelectionState(scrollState, listState, onDisableMultiSelect, selectedIds)
        },
        {
            onTrackMakeOnlineOnlyClicked()
            onMakeOnlineOnly(selectedIds.toList())
            resetSelectionState(scrollState, listState, onDisableMultiSelect, selectedIds)
        },
        {
            onTrackMoveClicked()
            // Move passes the entries' numeric ids, not their record ids. The selection is cleared
            // only after the move is confirmed through uiEvent.
            onMoveClicked(
                files.filter { it.entry.recordId in selectedIds }.map { it.entry.id }.toList()
            )
        },
        {
            onTrackMoveToTrashClicked()
            // Trash passes the full entries for confirmation, and the reset waits for the
            // confirmed event.
            onMoveToTrashClicked(
                files.filter { it.entry.recordId in selectedIds }.map { it.entry }.toList()
            )
        },
        {
            onRetryFailedFileUpload(selectedIds.toList())
            resetSelectionState(scrollState, listState, onDisableMultiSelect, selectedIds)
        },
        {
            onSendCopyClicked(selectedIds.toList())
            resetSelectionState(scrollState, listState, onDisableMultiSelect, selectedIds)
        },
        { content: BottomSheetContent? ->
            bottomSheetContent = content
        },
    )

    // Handles the confirmation of a move or trash that the view model sends back as uiEvent, so
    // the selection clears only after the user confirms.
    FileExplorerMultiSelectUiEventHandler(
        consumeUiEvent,
        { sourceFileSystemEntryIds: List<String>, destinationMutableRecordId: String ->
            onMoveConfirmed(sourceFileSystemEntryIds, destinationMutableRecordId)
            resetSelectionState(scrollState, listState, onDisableMultiSelect, selectedIds)
        },
        {
            // The confirmed trash uses the ids that are selected at that moment, not the entries
            // that were passed to onMoveToTrashClicked.
            onMoveToTrashConfirmed(selectedIds.toList())
            resetSelectionState(scrollState, listState, onDisableMultiSelect, selectedIds)
        },
        uiEvent,
    )

    Scaffold(
        topBar = {
            FileExplorerMultiSelectTopBar(
                {
                    resetSelectionState(scrollState, listState, onDisableMultiSelect, selectedIds)
                },
                {
                    // Select all replaces the selection instead of adding to it, so ids that are
                    // not selectable are dropped.
                    selectedIds.clear()
                    selectedIds.addAll(files.filter { it.isSelectable() }.map { it.entry.recordId })
                },
                {
                    selectedIds.clear()
                },
                {
                    // Picks the sheet from the selection's state. All failed uploads get the retry
                    // sheet. Anything else gets the edit sheet with the three capability flags.
                    bottomSheetContent = when (areAllFailedUploads) {
                        true -> BottomSheetContent.RetryUploadFailedContent(areAllFailedUploads)
                        false -> BottomSheetContent.EditContent(
                            canMakeAvailableOffline,
                            canMakeOnlineOnly,
                            areAllFiles,
                        )
                    }
                },
                FileExplorerMultiSelectTopBarState(isAllSelected, canMoveOrTrash, selectedFiles.size, folder),
            )
        },
        bottomBar = bottomNavigationBar,
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = AppTheme.colors.background,
    ) { padding ->
        CardWrapper(
            Modifier
                .padding(padding)
                .background(AppTheme.colors.surface)
                .fillMaxSize(),
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                FileExplorerFileListHeader(
                    sorting,
                    presentationMode,
                    isRootFolder,
                    onChangePresentationMode,
                    onSortClicked,
                    onNavigateToTrash,
                    false,
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(AppTheme.colors.dividerColor()),
                )
                // Both observers stay active whatever the layout. Visible indices become record
                // ids, and an index past the end of files is skipped through getOrNull.
                VisibleItemsEffect(listState) { lazyListItemInfos ->
                    onInflateFileSystemEntries(
                        lazyListItemInfos.mapNotNull { visible ->
                            files.getOrNull(visible.index)?.entry?.recordId
                        }
                    )
                }
                VisibleItemsEffect(gridState) { lazyGridItemInfos ->
                    onInflateFileSystemEntries(lazyGridItemInfos.mapNotNull { files.getOrNull(it.index)?.entry?.recordId })
                }
                // Only the container for the current mode is drawn, but both states are
                // remembered, so switching modes keeps each scroll position.
                when (presentationMode) {
                    LayoutMode.ListMode -> FileList(listState, fileItems, presentationMode)
                    LayoutMode.GridMode -> FileGrid(gridState, fileItems, presentationMode)
                }
                // Restoring the scroll position uses only the list state.
                RestoreScrollPosition(scrollState, listState)
            }
        }
    }
}

/**
 * The saved position always comes from the list state, even in grid mode. The position is stored
 * and restoration is requested before onDisableMultiSelect runs and the selection is cleared.
 */
fun resetSelectionState(
    scrollState: ScrollState,
    listState: LazyListState,
    onDisableMultiSelect: () -> Unit,
    selectedIds: MutableList<String>
) {
    scrollState.addPosition(listState.firstVisibleItemIndex)
    scrollState.requestScrollRestoration()
    onDisableMultiSelect()
    selectedIds.clear()
}

@Composable
fun FileGrid(
    gridState: LazyGridState,
    fileItems: State<List<FileItem>>,
    presentationMode: LayoutMode
) {
    // Adaptive columns fit as many 158dp cells as the width allows. On a 360dp screen, 6dp padding
    // per side leaves 348dp. Three cells would need 490dp and two need 324dp, so the grid shows
    // two columns.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(158.dp),
        state = gridState,
        modifier = Modifier
            .fillMaxSize()
            .testTag("FILE_EXPLORER_MULTI_SELECT_ITEMS_TEST_TAG"),
        contentPadding = PaddingValues(6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Keying by item id keeps each cell's identity when items are reordered or refreshed.
        items(fileItems.value, key = { it.id }) { item ->
            FileGridItem(item, presentationMode)
            // Extra room below the last item
            if (item == fileItems.value.lastOrNull()) {
                // Padding of 40dp on every side of an empty spacer gives it an 80dp height. That
                // space lets the last row scroll clear of overlapping bars.
                Spacer(modifier = Modifier.padding(40.dp))
            }
        }
    }
}

@Composable
fun FileList(
    listState: LazyListState,
    fileItems: State<List<FileItem>>,
    presentationMode: LayoutMode
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .testTag("FILE_EXPLORER_MULTI_SELECT_ITEMS_TEST_TAG"),
        state = listState,
    ) {
        // Each item is keyed by id, like the grid, so the same item keeps its row across updates.
        items(fileItems.value, key = { it.id }) { item ->
            FileListItem(item, presentationMode)
            // Extra room below the last item
            if (item == fileItems.value.lastOrNull()) {
                // The same 80dp spacer sits below the last row.
                Spacer(modifier = Modifier.padding(40.dp))
            }
        }
    }
}

/**
 * Any state not listed here returns false, so select all skips it and it never counts toward
 * isAllSelected.
 */
fun FileSystemEntryState.isSelectable(): Boolean {
    return this is FileSystemEntryState.Folder.Idle ||
        this is FileSystemEntryState.File.Offline.Pending ||
        this is FileSystemEntryState.File.Offline.Available ||
        this is FileSystemEntryState.File.Online ||
        this is FileSystemEntryState.File.Cached ||
        this is FileSystemEntryState.File.Upload.Failed
}

/**
 * Returns a State that starts as an empty list and is filled again whenever the entry list or the
 * selection count changes.
 */
@Composable
fun List<FileSystemEntryState>.toFileItems(
    onSelect: (String) -> Unit,
    onDisableMultiSelect: () -> Unit,
    onDeselect: (String) -> Unit,
    searchQuery: String,
    selectedIds: List<String>,
    snackbarHostState: SnackbarHostState
): State<List<FileItem>> {
    val context = LocalContext.current
    val snackbarScope = rememberCoroutineScope()

    // The keys restart the producer when the list or the selection size changes. A change in
    // searchQuery alone does not restart it.
    return produceState<List<FileItem>>(emptyList(), this, selectedIds.size) {
        // Items are mapped off the main thread and published once done
        launch(AppDispatchers.default) {
            // Entries for which toFileItem returns null are left out, so item positions can differ
            // from positions in files.
            value = this@toFileItems.mapNotNull { file ->
                file.toFileItem(
                    context,
                    file.entry.recordId in selectedIds,
                    searchQuery,
                    {
                        // The toggle checks selectedIds when the item is clicked, not when it was
                        // mapped, so it always acts on the current selection.
                        val recordId = file.entry.recordId
                        if (recordId in selectedIds) {
                            onDeselect(recordId)
                        } else {
                            onSelect(recordId)
                        }
                    },
                    onDisableMultiSelect,
                    { message: String ->
                        snackbarScope.launch {
                            // The snackbar runs in the composition's coroutine scope, not the
                            // producer's scope, so it is not cancelled when the items are mapped
                            // again.
                            snackbarHostState.showSnackbar(message)
                        }
                    },
                )
            }
        }
    }
}
