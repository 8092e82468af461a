/*
 * Turns a folder's entries, each paired with the state of its background work, into FileItem
 * values, and draws each one as a list row or grid cell. createFileItems picks per state the
 * visual, trailing action, tap and long-press handlers and status subtitle. FileItemView only lays
 * those pieces out and wires the taps. Subtitles are kept as composable lambdas taking the layout
 * mode, so their text is built at draw time, not when the list is built. The caller's bottom
 * sheet, navigation, retry and stop callbacks are captured inside each item's lambdas and called
 * back unchanged.
 */
package app.fileexplorer

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.filesystem3.DownloadState
import app.filesystem3.DownloadState.QueuedState
import app.filesystem3.DownloadState.ThumbnailedState
import app.filesystem3.Item
import app.meldarix.Visual
import app.meldarix.renderVisual
import app.meldarix.uppercaseExtension
import app.typography.AppTheme
import app.typography.LayoutMode
import explorer.bottomsheet.BottomSheetState
import ui.explorer.action.Action
import ui.file.description.FileRowSubtitleCreateDirectoryEnqueued
import ui.file.description.FileRowSubtitleCreateDirectoryRunning
import ui.file.description.FileRowSubtitleDownloadEnqueued
import ui.file.description.FileRowSubtitleDownloadFailure
import ui.file.description.FileRowSubtitleDownloadRunning
import ui.file.description.FileRowSubtitleMoveEnqueued
import ui.file.description.FileRowSubtitleMoveRunning
import ui.file.description.FileRowSubtitleMoveToTrashEnqueued
import ui.file.description.FileRowSubtitleMoveToTrashRunning
import ui.file.description.FileRowSubtitleNotDownloaded
import ui.file.description.FileRowSubtitleRenameEnqueued
import ui.file.description.FileRowSubtitleRenameRunning
import ui.file.description.FileRowSubtitleUploadEnqueued
import ui.file.description.FileRowSubtitleUploadFailure
import ui.file.description.FileRowSubtitleUploadRunning
import ui.file.description.FileRowSubtitleWithSize

/**
 * One row (or grid cell) of the explorer: the entry's name, its status line, its visual, the
 * trailing action and the taps. [key] is the entry's mutable record id. In multi-select, [check]
 * is the selection checkbox, drawn before the visual.
 */
data class FileItem(
    val key: String,
    val name: String,
    val visual: Visual,
    val action: Action?,
    val onClick: (() -> Unit)?,
    val onLongClick: (() -> Unit)?,
    val subtitle: @Composable (LayoutMode) -> Unit,
    val check: app.action.Action.Check? = null,
) {
    /** The key the multi-select lists items by. */
    val id get() = key
}

/**
 * Maps the folder's entries (each with the state of its running work, see observeFileSystemWork)
 * to rows. Settled folders open on tap and offer their sheet; settled files open the viewer and
 * offer theirs; a failed upload retries on tap and offers the failed-upload sheet; entries with
 * running work show a loader and, for moves, moves to trash, downloads and uploads, a stop action.
 * Entries being restored or removed from the trash are not listed. A long press starts
 * multi-select with the entry preselected when it is settled, with none otherwise.
 */
fun createFileItems(
    entries: List<DownloadState>,
    pelriLorDirectoryId: String?,
    onShowBottomSheet: (BottomSheetState) -> Unit,
    onEnableMultiSelect: (String) -> Unit,
    onNavigateToDirectory: (Item.FolderItem) -> Unit,
    onNavigateToFileViewerScreen: (String) -> Unit,
    onRetryFailedFileUpload: (String) -> Unit,
    onStopFileDownloadClicked: () -> Unit,
    onStopFileUploadClicked: (String) -> Unit,
    onStopMoveClicked: () -> Unit,
    onStopMoveToTrashClicked: () -> Unit,
): List<FileItem> = entries.mapNotNull { state ->
    val entry = state.entry
    // The long press for settled rows starts multi-select with this entry's remote id preselected.
    // Busy rows get no long press.
    val select = { onEnableMultiSelect(entry.remoteId) }
    // Rows with running work show a loading visual and have no tap and no long press. They get the
    // given trailing action (null shows none) and status line.
    fun busy(action: Action?, subtitle: @Composable (LayoutMode) -> Unit) =
        FileItem(entry.remoteId, entry.name, Visual.Loading, action, null, null, subtitle)
    // File rows show the uppercase extension, plus the thumbnail path when one exists, and
    // long-press into multi-select. A null onClick leaves the tap doing nothing.
    fun file(state: ThumbnailedState, action: Action?, onClick: (() -> Unit)?, subtitle: @Composable (LayoutMode) -> Unit) =
        FileItem(entry.remoteId, entry.name, Visual.File(state.uppercaseExtension(), state.thumbnail?.path), action, onClick, select, subtitle)
    // Entries that are not Item.FileItem.SizedFileItem count as 0 bytes in every size subtitle.
    val size = (entry as? Item.FileItem.SizedFileItem)?.sizeInBytes ?: 0L
    // The when is an expression with no else, so the compiler requires every listed DownloadState
    // case to be mapped. A null result drops the entry through mapNotNull, as the extract,
    // inflate, decode and verify cases do. In the folder branch, only the entry whose remote id
    // equals pelriLorDirectoryId gets the PelriLor owner visual; a null id matches none.
    when (state) {
        is QueuedState.NotDownloadedState -> FileItem(
            entry.remoteId,
            entry.name,
            if (entry.remoteId == pelriLorDirectoryId) Visual.Owner.PelriLor else Visual.Owner.User,
            Action.Menu { onShowBottomSheet(BottomSheetState.Directory(state)) },
            { onNavigateToDirectory(state.fileSystemEntry) },
            select,
            subtitle = { },
        )
        is QueuedState.ActiveState.EnqueuedActiveState -> busy(null) { FileRowSubtitleCreateDirectoryEnqueued(it) }
        is QueuedState.ActiveState.RunningActiveState -> busy(null) { FileRowSubtitleCreateDirectoryRunning(it) }
        is QueuedState.ScanState.EnqueuedScanState -> busy(Action.Inline.Basic(onStopMoveClicked)) { FileRowSubtitleMoveEnqueued(it) }
        is QueuedState.ScanState.RunningScanState -> busy(Action.Inline.Basic(onStopMoveClicked)) { FileRowSubtitleMoveRunning(it) }
        is QueuedState.RetryState.EnqueuedRetryState -> busy(Action.Inline.Basic(onStopMoveToTrashClicked)) { FileRowSubtitleMoveToTrashEnqueued(it) }
        is QueuedState.RetryState.RunningRetryState -> busy(Action.Inline.Basic(onStopMoveToTrashClicked)) { FileRowSubtitleMoveToTrashRunning(it) }
        is QueuedState.VerifyState.EnqueuedVerifyState -> busy(null) { FileRowSubtitleRenameEnqueued(it) }
        is QueuedState.VerifyState.RunningVerifyState -> busy(null) { FileRowSubtitleRenameRunning(it) }
        is QueuedState.ExtractState, is QueuedState.InflateState -> null

        is ThumbnailedState.ThumbnailPendingState.ThumbnailEnqueuedState -> busy(Action.Inline.Basic(onStopMoveClicked)) { FileRowSubtitleMoveEnqueued(it) }
        is ThumbnailedState.ThumbnailPendingState.ThumbnailRunningPendingState -> busy(Action.Inline.Basic(onStopMoveClicked)) { FileRowSubtitleMoveRunning(it) }
        is ThumbnailedState.ThumbnailRetryState.ThumbnailRetryEnqueuedState -> busy(Action.Inline.Basic(onStopMoveToTrashClicked)) { FileRowSubtitleMoveToTrashEnqueued(it) }
        is ThumbnailedState.ThumbnailRetryState.ThumbnailRetryRunningState -> busy(Action.Inline.Basic(onStopMoveToTrashClicked)) { FileRowSubtitleMoveToTrashRunning(it) }
        is ThumbnailedState.ThumbnailExtractState.ThumbnailExtractEnqueuedState -> busy(null) { FileRowSubtitleRenameEnqueued(it) }
        is ThumbnailedState.ThumbnailExtractState.ThumbnailExtractRunningState -> busy(null) { FileRowSubtitleRenameRunning(it) }
        is ThumbnailedState.ThumbnailDecodeState, is ThumbnailedState.ThumbnailVerifyState -> null

        is ThumbnailedState.ThumbnailQueueState.ThumbnailQueueActiveState ->
            file(state, Action.Inline.Basic(onStopFileDownloadClicked), { onNavigateToFileViewerScreen(entry.remoteId) }) { FileRowSubtitleDownloadEnqueued(it, size) }
        is ThumbnailedState.ThumbnailQueueState.ThumbnailRunningState ->
            file(state, Action.Inline.Progress(onStopFileDownloadClicked, state.progress), { onNavigateToFileViewerScreen(entry.remoteId) }) {
                // The same progress value feeds the inline stop action and the subtitle, so both
                // show the same progress. Tapping still opens the viewer.
                FileRowSubtitleDownloadRunning(it, size, state.progress)
            }
        is ThumbnailedState.ThumbnailQueueState.ThumbnailDisseminationState ->
            file(state, Action.Menu { onShowBottomSheet(BottomSheetState.File(state)) }, { onNavigateToFileViewerScreen(entry.remoteId) }) { FileRowSubtitleDownloadFailure(it, size) }
        is ThumbnailedState.ThumbnailQueueState.ThumbnailSuccessState ->
            file(state, Action.Menu { onShowBottomSheet(BottomSheetState.File(state)) }, { onNavigateToFileViewerScreen(entry.remoteId) }) {
                // A settled download shows only its size, in the surface-variant colour, and
                // offers the file sheet.
                FileRowSubtitleWithSize(it, AppTheme.colors.onSurfaceVariant, size)
            }
        is ThumbnailedState.NotDownloadedThumbnailState, is ThumbnailedState.NotInflatedThumbnailState ->
            file(state, Action.Menu { onShowBottomSheet(BottomSheetState.File(state)) }, { onNavigateToFileViewerScreen(entry.remoteId) }) { FileRowSubtitleNotDownloaded(it, size) }

        is ThumbnailedState.ThumbnailResultState.ThumbnailFileEnqueuedState ->
            file(state, Action.Inline.Basic { onStopFileUploadClicked(entry.remoteId) }, null) { FileRowSubtitleUploadEnqueued(it, size) }
        is ThumbnailedState.ThumbnailResultState.ThumbnailProgressState ->
            file(state, Action.Inline.Progress({ onStopFileUploadClicked(entry.remoteId) }, state.progress), null) {
                // Upload progress feeds both the stop action and the subtitle. Upload rows have a
                // null onClick, so tapping them does not open the viewer.
                FileRowSubtitleUploadRunning(it, size, state.progress)
            }
        is ThumbnailedState.ThumbnailResultState.ThumbnailFailureState ->
            file(state, Action.Menu { onShowBottomSheet(BottomSheetState.FailedUpload(state)) }, { onRetryFailedFileUpload(entry.remoteId) }) {
                // A failed upload's tap retries it by remote id, and its menu opens the
                // failed-upload sheet instead of the file sheet.
                FileRowSubtitleUploadFailure(it, size)
            }
    }
}

/** Draws one item as a list row or, in grid mode, as a cell: visual, name and status, action. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FileItemView(fileItem: FileItem, presentationMode: LayoutMode) {
    // The clickable is set before the padding, so the padding is part of the tappable area across
    // the full width and the 56 dp minimum height. A null onClick becomes an empty lambda so the
    // long press still works. The test tag comes from the name, so entries with the same name
    // share it.
    val modifier = Modifier
        .fillMaxWidth()
        .defaultMinSize(minHeight = 56.dp)
        .combinedClickable(onClick = fileItem.onClick ?: { }, onLongClick = fileItem.onLongClick)
        .testTag("FILE_EXPLORER_ITEM_${fileItem.name}")
        .padding(horizontal = 12.dp, vertical = 6.dp)
    // Name and status line. Each layout's Column stacks them.
    val title = @Composable {
        // Kept to one ellipsised line so long names don't push the visual or action out of place.
        Text(
            text = fileItem.name,
            style = AppTheme.typography.title,
            color = AppTheme.colors.titleText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Gets the layout mode so the status line can format itself for list or grid.
        fileItem.subtitle(presentationMode)
    }
    // Draws nothing when the item has no action.
    val action = @Composable { fileItem.action?.let { ui.explorer.action.Action(it) } }
    // Draws nothing outside multi-select, where check is null.
    val check = @Composable { fileItem.check?.let { app.action.renderAction(it) } }
    // Grid: a column with the visual boxed together with the action and checkbox overlays, then
    // the name and status below.
    if (presentationMode == LayoutMode.GridMode) {
        Column(modifier) {
            // The box's children default to the top end, so the action overlays the visual's
            // top-right corner; only the checkbox is moved to the top start.
            Box(contentAlignment = Alignment.TopEnd) {
                renderVisual(presentationMode, fileItem.visual)
                action()
                Box(Modifier.align(Alignment.TopStart)) { check() }
            }
            title()
        }
    } else {
        // List: checkbox, visual, a 12 dp gap, the text column, then the action at the row's end.
        Row(modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            check()
            renderVisual(presentationMode, fileItem.visual)
            Spacer(Modifier.width(12.dp))
            // The weight gives the text whatever width the fixed-size pieces leave, which keeps
            // the action pinned at the end.
            Column(Modifier.weight(1f)) { title() }
            action()
        }
    }
}
