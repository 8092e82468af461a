/*
 * Renders one directory as a Compose screen from a UiState, and reports every user action through
 * caller-supplied lambdas instead of changing that state itself. The entries in uiState.files are
 * mapped off the main thread into FileItem models by toFileItems, and FileList or FileGrid draws
 * them depending on the presentation mode. Three remembered locals are shared by the sheet, the
 * floating button, the placeholders and the item callbacks: a pull-refresh flag, the MIME filter
 * that opens the file picker, and the current bottom sheet state. Before entering a directory or
 * starting multi-select, the first visible list index is pushed onto scrollState, and the entries
 * that scroll into view are sent to onInflateFileSystemEntries by their remote ids.
 */
package app.fileexplorer

import android.content.Context
import android.net.Uri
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
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import explorer.bottomsheet.BottomSheetState
import explorer.bottomsheet.HandleBottomSheetState as FileExplorerBottomSheet
import app.ui.composables.AvailableSpace
import app.ui.composables.CardWrapper
import app.ui.composables.EmptyPlaceholderWithCta as EmptyPlaceholder
import app.ui.composables.Cta as EmptyPlaceholderActions
import app.ui.composables.EmptyPlaceholderRoot
import app.ui.composables.LoadingPlaceholder
import app.ui.composables.OfflineBanner
import app.ui.composables.UseOfflineBanner
import app.typography.AppTheme
import app.fileexplorer.FileSelector as FilePickerLauncher
import app.fileexplorer.HandleUiEvent as FileExplorerDialogs
import app.fileexplorer.TopAppBarInternal as FileExplorerTopBar
import app.fileexplorer.FloatingActionButtonInternal as AddFloatingActionButton
import app.fileexplorer.UpdateScrollPosition as ScrollPositionRestorer
import app.typography.ObserveLazyListVisibleItems as OnVisibleItemsChanged
import app.typography.LayoutMode as PresentationMode
import kotlinx.coroutines.Dispatchers
import app.ui.explorer.FileExplorerFileListHeader
import app.fileexplorer.FileItem
import app.filesystem3.FileSorting
import app.filesystem3.Item as FileSystemEntry
import app.filesystem3.DownloadState as FileSystemItem
import kotlinx.coroutines.launch
import app.permission.requestPermission as rememberPermissionRequester
import app.permission2.PermissionType
import app.scroll.ScrollState
import app.theme.white1Alpha38
import app.files.ui2.FileAction.FileEffect as UiEvent
import app.files.ui2.UiState

/**
 * MIME filter given to the picker for "add files"; the single wildcard accepts every type.
 */
val allMimeTypes = listOf("*/*")

/**
 * MIME filter for "add photos": any image subtype or any video subtype.
 */
val mediaMimeTypes = listOf("image/*", "video/*")

/**
 * Builds the whole screen from uiState and uiEvent. Where a lambda below pairs an onTrack…
 * callback with an action, the onTrack… callback is called first. Several composables take their
 * arguments by position, so their order must match the callee's parameter list.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FileExplorerScreenDefaulted(
    bottomNavigationBar: @Composable () -> Unit,
    consumeUiEvent: () -> Unit,
    canNavigateBack: Boolean,
    onChangePresentationMode: (PresentationMode) -> Unit,
    onCreateDirectoryClicked: () -> Unit,
    onCreateDirectoryNameEntered: (String) -> Unit,
    onDiscardFailedFileUpload: (String) -> Unit,
    onEnableMultiSelect: (String?) -> Unit,
    onInflateFileSystemEntries: (List<String>) -> Unit,
    onMakeAvailableOffline: (List<String>) -> Unit,
    onMakeOnlineOnly: (List<String>) -> Unit,
    onMoveClicked: (List<Long>) -> Unit,
    onMoveConfirmed: (List<String>, String) -> Unit,
    onMoveToTrashClicked: (FileSystemEntry) -> Unit,
    onMoveToTrashConfirmed: (List<String>) -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToDirectory: (FileSystemEntry.FolderItem) -> Unit,
    onNavigateToFileViewerScreen: (String) -> Unit,
    onNavigateToReferralLinkScreen: () -> Unit,
    onNavigateToSignOutScreen: () -> Unit,
    onNavigateToTrash: () -> Unit,
    onRefresh: () -> Unit,
    onRenameDirectoryClicked: (FileSystemEntry) -> Unit,
    onRenameDirectoryConfirmed: (String, String) -> Unit,
    onRenameFileClicked: (FileSystemEntry) -> Unit,
    onRetryFailedFileUpload: (String) -> Unit,
    onRenameFileConfirmed: (String, String) -> Unit,
    onSendCopy: (List<String>) -> Unit,
    onSendCopyCancelled: () -> Unit,
    onSendCopyClicked: (FileSystemEntry) -> Unit,
    onSortClicked: (FileSorting.SortingRule) -> Unit,
    onStartFileUpload: (Context, List<Uri>) -> Unit,
    onStopFileDownloadClicked: () -> Unit,
    onStopFileDownloadConfirmed: () -> Unit,
    onStopFileUploadClicked: (String) -> Unit,
    onStopMoveClicked: () -> Unit,
    onStopMoveConfirmed: () -> Unit,
    onStopMoveToTrashClicked: () -> Unit,
    onStopMoveToTrashConfirmed: () -> Unit,
    onTrackAddFilesClicked: () -> Unit,
    onTrackAddPhotosClicked: () -> Unit,
    onTrackConfirmRenameClicked: () -> Unit,
    onTrackMakeOnlineOnlyClicked: () -> Unit,
    onTrackMoveClicked: () -> Unit,
    onTrackMoveToTrashClicked: () -> Unit,
    onTrackReDownloadClicked: () -> Unit,
    onTrackRenameClicked: () -> Unit,
    scrollState: ScrollState,
    uiEvent: UiEvent?,
    uiState: UiState,
) {
    val usedStorage = uiState.usedStorage
    val sorting = uiState.sorting
    val presentationMode = uiState.presentationMode
    // A null file list is treated as empty, so it leads to the loading or empty placeholder
    // instead of failing.
    val files = uiState.files ?: emptyList()
    val isRefreshOngoing = uiState.isRefreshOngoing
    val isSortingEnabled = uiState.isSortingEnabled
    val specialFolder = uiState.parent
    val directoryId = uiState.directoryId
    val totalStorage = uiState.totalStorage
    // A null directory id is never the special folder, even when pelriLorDirectoryMutableRecordId
    // is null too; a plain == would treat two nulls as a match.
    val isInSpecialFolder = if (directoryId != null) {
        directoryId == uiState.pelriLorDirectoryMutableRecordId
    } else {
        false
    }
    val context = LocalContext.current
    // The list state and the grid state are both remembered whatever the mode, so each keeps its
    // own scroll offset while the other view is shown.
    val listState = rememberLazyListState()
    val gridState = rememberLazyGridState()

    // Only refreshes started by the pull gesture show the pull-to-refresh indicator.
    var isRefreshing by remember { mutableStateOf(false) }
    // This is written during composition as soon as no refresh is running, so a flag set by one
    // pull does not carry over into a later refresh.
    if (!isRefreshOngoing) {
        isRefreshing = false
    }
    // The gesture sets the local flag before it asks the caller to refresh, so the indicator
    // appears once isRefreshOngoing turns true.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshOngoing && isRefreshing,
        onRefresh = {
            isRefreshing = true
            onRefresh()
        },
    )

    // Non-null means the picker is wanted. Setting it composes FilePickerLauncher with these
    // types, and the lambda passed last sets it back to null, which removes the launcher again.
    // For example, "add photos" stores mediaMimeTypes, and the URIs that come back go to
    // onStartFileUpload together with the current context.
    var mimeTypes by remember { mutableStateOf<List<String>?>(null) }
    mimeTypes?.let { types ->
        FilePickerLauncher(
            types,
            { uris -> onStartFileUpload(context, uris) },
            { mimeTypes = null },
        )
    }

    // Null means no sheet. The sheet itself, the floating button and each file item can replace
    // this value.
    var bottomSheetState by remember { mutableStateOf<BottomSheetState?>(null) }
    // The screen's callbacks take lists, so each single-item action wraps its id with listOf. The
    // offline action has no tracking call, unlike the online-only, move and trash actions. The
    // last lambda lets the sheet set or clear its own state.
    FileExplorerBottomSheet(
        bottomSheetState,
        {
            onTrackAddFilesClicked()
            mimeTypes = allMimeTypes
        },
        {
            onTrackAddPhotosClicked()
            mimeTypes = mediaMimeTypes
        },
        onCreateDirectoryClicked,
        onDiscardFailedFileUpload,
        { id: String -> onMakeAvailableOffline(listOf(id)) },
        { id: String ->
            onTrackMakeOnlineOnlyClicked()
            onMakeOnlineOnly(listOf(id))
        },
        { id: Long ->
            onTrackMoveClicked()
            onMoveClicked(listOf(id))
        },
        { entry: FileSystemEntry ->
            onTrackMoveToTrashClicked()
            onMoveToTrashClicked(entry)
        },
        onRenameDirectoryClicked,
        onRenameFileClicked,
        onRetryFailedFileUpload,
        onSendCopyClicked,
        { sheetState: BottomSheetState? -> bottomSheetState = sheetState },
    )

    // Adding files, opening a file and opening the add sheet all run inside this requester's
    // request callback, not directly.
    val notificationPermission = rememberPermissionRequester(PermissionType.NOTIFICATION)

    // When canNavigateBack is false, this handler is disabled and does not take the system back
    // press.
    BackHandler(enabled = canNavigateBack) {
        onNavigateBack()
    }

    // Shows the dialogs that uiEvent asks for. As with the sheet, the single id of a trash
    // confirmation is wrapped in a list for onMoveToTrashConfirmed.
    FileExplorerDialogs(
        consumeUiEvent,
        onCreateDirectoryNameEntered,
        onMoveConfirmed,
        { mutableRecordId: String -> onMoveToTrashConfirmed(listOf(mutableRecordId)) },
        onNavigateToSignOutScreen,
        onRenameDirectoryConfirmed,
        onRenameFileConfirmed,
        onSendCopyCancelled,
        onSendCopy,
        onStopFileDownloadConfirmed,
        onStopMoveConfirmed,
        onStopMoveToTrashConfirmed,
        onTrackConfirmRenameClicked,
        onTrackReDownloadClicked,
        onTrackRenameClicked,
        uiEvent,
    )

    // The floating button gets zIndex 2f and the content column gets 1f, so the button is drawn
    // above the list.
    Scaffold(
        modifier = Modifier.testTag("FILE_EXPLORER_SCREEN_ROOT_TEST_TAG"),
        topBar = {
            FileExplorerTopBar(
                canNavigateBack,
                { enableMultiSelect(scrollState, listState, onEnableMultiSelect) },
                onNavigateBack,
                onNavigateToReferralLinkScreen,
                specialFolder,
                files.isNotEmpty(),
            )
        },
        bottomBar = bottomNavigationBar,
        floatingActionButton = {
            AddFloatingActionButton(
                Modifier.zIndex(2f),
                {
                    // Inside the special folder the sheet opens as AddToSpecialFolder; everywhere
                    // else it opens as Add.
                    notificationPermission.request {
                        bottomSheetState = if (isInSpecialFolder) {
                            BottomSheetState.AddToSpecialFolder
                        } else {
                            BottomSheetState.Add
                        }
                    }
                },
            )
        },
        floatingActionButtonPosition = FabPosition.End,
        containerColor = AppTheme.colors.background,
    ) { padding ->
        UseOfflineBanner { showOfflineBanner, onOfflineBannerDismiss ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .zIndex(1f)
                    .background(AppTheme.colors.surface),
            ) {
                // The storage summary appears only at the root, where back navigation is off, and
                // only when both the total and the used figure are known.
                if (!canNavigateBack) {
                    if (usedStorage != null && totalStorage != null) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            AvailableSpace(totalStorage, usedStorage)
                            Spacer(Modifier.height(8.dp))
                        }
                    }
                }

                // The banner's visibility and its dismiss callback both come from
                // UseOfflineBanner, not from uiState.
                if (showOfflineBanner) {
                    OfflineBanner(
                        Modifier.padding(horizontal = 10.dp),
                        onOfflineBannerDismiss,
                    )
                    Spacer(Modifier.height(8.dp))
                }

                CardWrapper(Modifier.fillMaxSize()) {
                    // The last argument is true only at the root.
                    FileExplorerFileListHeader(
                        sorting,
                        presentationMode,
                        isSortingEnabled,
                        onChangePresentationMode,
                        onSortClicked,
                        onNavigateToTrash,
                        !canNavigateBack,
                    )
                    // A 1dp divider line between the header and the content.
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(white1Alpha38()),
                    )
                    // The pull gesture covers the placeholders as well as the entries, so an empty
                    // folder can also be refreshed.
                    Box(Modifier.pullRefresh(pullRefreshState)) {
                        // The loading placeholder appears only when a refresh is running and
                        // nothing has been loaded yet. If files are already shown, they stay on
                        // screen during a refresh.
                        if (isRefreshOngoing && files.isEmpty()) {
                            LoadingPlaceholder(
                                Modifier
                                    .testTag("FILE_EXPLORER_SCREEN_LOADING_PLACEHOLDER_TEST_TAG")
                                    .fillMaxSize(),
                            )
                        } else if (files.isEmpty()) {
                            // Subfolders show the generic placeholder and the root shows its own.
                            // Unlike the sheet actions, both placeholders set mimeTypes only from
                            // inside the permission request.
                            if (canNavigateBack) {
                                EmptyPlaceholder(
                                    cta = EmptyPlaceholderActions(
                                        {
                                            onTrackAddFilesClicked()
                                            notificationPermission.request { mimeTypes = allMimeTypes }
                                        },
                                        {
                                            onTrackAddPhotosClicked()
                                            notificationPermission.request { mimeTypes = mediaMimeTypes }
                                        },
                                    ),
                                )
                            } else {
                                EmptyPlaceholderRoot(
                                    onAddFilesClicked = {
                                        onTrackAddFilesClicked()
                                        notificationPermission.request { mimeTypes = allMimeTypes }
                                    },
                                    onAddPhotosClicked = {
                                        onTrackAddPhotosClicked()
                                        notificationPermission.request { mimeTypes = mediaMimeTypes }
                                    },
                                )
                            }
                        } else {
                            // The result is a State that starts as an empty list. Later changes to
                            // files keep showing the previous items until the new mapping
                            // finishes. Before entering a directory, the callback stores
                            // listState's first visible index in scrollState.
                            val fileItems = files.toFileItems(
                                uiState.pelriLorDirectoryMutableRecordId,
                                { sheetState -> bottomSheetState = sheetState },
                                { fileId -> enableMultiSelect(scrollState, listState, onEnableMultiSelect, fileId) },
                                { directory -> scrollState.addPosition(listState.firstVisibleItemIndex); onNavigateToDirectory(directory) },
                                { mutableRecordId ->
                                    notificationPermission.request { onNavigateToFileViewerScreen(mutableRecordId) }
                                },
                                onRetryFailedFileUpload,
                                onStopFileDownloadClicked,
                                onStopFileUploadClicked,
                                onStopMoveClicked,
                                onStopMoveToTrashClicked,
                            )
                            // Visible indices are looked up in files, not in fileItems. This
                            // relies on both lists having the same order. getOrNull drops any
                            // index past the end of files. Only the state of the view shown has
                            // visible items.
                            OnVisibleItemsChanged(listState) { lazyListItemInfos ->
                                onInflateFileSystemEntries(
                                    lazyListItemInfos.mapNotNull { itemInfo ->
                                        files.getOrNull(itemInfo.index)?.entry?.remoteId
                                    },
                                )
                            }
                            // This is the grid counterpart of the list observer above, and it
                            // resolves indices against files in the same way.
                            OnVisibleItemsChanged(gridState) { lazyGridItemInfos ->
                                onInflateFileSystemEntries(lazyGridItemInfos.mapNotNull { files.getOrNull(it.index)?.entry?.remoteId })
                            }
                            when (presentationMode) {
                                // The list view is given listState, the grid view gridState.
                                PresentationMode.ListMode -> FileList(listState, fileItems, presentationMode)
                                PresentationMode.GridMode -> FileGrid(gridState, fileItems, presentationMode)
                            }
                            // Runs after the view is composed, and gets files, the folder,
                            // scrollState and listState only; gridState is not passed in.
                            ScrollPositionRestorer(files, specialFolder, scrollState, listState)
                        }
                        // Drawn last inside the Box, so it sits above the content, centred at the
                        // top, and only for pull-started refreshes.
                        PullRefreshIndicator(
                            isRefreshOngoing && isRefreshing,
                            pullRefreshState,
                            Modifier.align(Alignment.TopCenter),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Adaptive(158.dp) fits as many columns as can be at least 158dp wide. For example, at 360dp wide,
 * subtracting 12dp of padding leaves 348dp: two columns need 158+8+158=324dp, which fits, and
 * three need 490dp, which does not, so two are shown.
 */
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
            .testTag("FILE_EXPLORER_ITEMS_TEST_TAG"),
        contentPadding = PaddingValues(6.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The keys let item state follow an entry when the list reorders. Lazy layouts reject
        // duplicate keys, so every FileItem.key must be unique.
        items(fileItems.value, key = { it.key }) { fileItem ->
            FileItemView(fileItem, presentationMode)
        }
    }
}

/**
 * This is the list counterpart of FileGrid, with the same item keys and the same test tag, but
 * with no padding or spacing between rows.
 */
@Composable
fun FileList(
    listState: LazyListState,
    fileItems: State<List<FileItem>>,
    presentationMode: PresentationMode,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .testTag("FILE_EXPLORER_ITEMS_TEST_TAG"),
        state = listState,
    ) {
        items(fileItems.value, key = { it.key }) { fileItem ->
            FileItemView(fileItem, presentationMode)
        }
    }
}

/**
 * Keyed only on the receiver list. A list that is equal to the previous one does not restart the
 * mapping, and neither does a change to directoryId or to any callback on its own, so the items
 * keep the lambdas from the last mapping.
 */
@Composable
fun List<FileSystemItem>.toFileItems(
    directoryId: String?,
    onShowBottomSheet: (BottomSheetState) -> Unit,
    onEnableMultiSelect: (String) -> Unit,
    onNavigateToDirectory: (FileSystemEntry.FolderItem) -> Unit,
    onNavigateToFileViewerScreen: (String) -> Unit,
    onRetryFailedFileUpload: (String) -> Unit,
    onStopFileDownloadClicked: () -> Unit,
    onStopFileUploadClicked: (String) -> Unit,
    onStopMoveClicked: () -> Unit,
    onStopMoveToTrashClicked: () -> Unit,
): State<List<FileItem>> {
    return produceState<List<FileItem>>(initialValue = emptyList(), this) {
        // The mapping runs in the producer scope on a background dispatcher; the producer returns at once.
        launch(Dispatchers.IO) {
            // The finished list is stored in one assignment, so readers see either the previous
            // list or the complete new one, never a partly built list.
            value = createFileItems(
                this@toFileItems,
                directoryId,
                onShowBottomSheet,
                onEnableMultiSelect,
                onNavigateToDirectory,
                onNavigateToFileViewerScreen,
                onRetryFailedFileUpload,
                onStopFileDownloadClicked,
                onStopFileUploadClicked,
                onStopMoveClicked,
                onStopMoveToTrashClicked,
            )
        }
    }
}

/**
 * Called with no fileId from the top bar, and with an item's id when selection starts from that
 * item. Either way, scrollState is updated before the caller is told.
 */
fun enableMultiSelect(
    scrollState: ScrollState,
    listState: LazyListState,
    onEnableMultiSelect: (String?) -> Unit,
    fileId: String? = null,
) {
    // The index comes from listState even when the grid is the view being shown.
    scrollState.addPosition(listState.firstVisibleItemIndex)
    scrollState.popPosition()
    // fileId is passed on unchanged, including null.
    onEnableMultiSelect(fileId)
}
