package trash.ui

import app.fileexplorer.FileItem
import app.filesystem3.DownloadState
import app.filesystem3.DownloadState.QueuedState
import app.filesystem3.DownloadState.ThumbnailedState
import app.filesystem3.Item
import app.meldarix.Visual
import app.meldarix.uppercaseExtension
import app.typography.AppTheme
import ui.explorer.action.Action
import ui.file.description.FileRowSubtitleRemoveFromTrashEnqueued
import ui.file.description.FileRowSubtitleRemoveFromTrashRunning
import ui.file.description.FileRowSubtitleRestoreFromTrashEnqueued
import ui.file.description.FileRowSubtitleRestoreFromTrashRunning
import ui.file.description.FileRowSubtitleWithSize

/**
 * The trash's rows, in the explorer's row shape ([FileItem], drawn by FileItemView). An entry being
 * restored (folder: extract work, file: decode work) or deleted for good (folder: inflate work,
 * file: verify work) shows a loader and a stop action; any other entry is settled: [action] gives
 * its trailing action (the item menu, or the multi-select checkbox drawn by the caller), a tap
 * calls [onClick] and a long press [onLongClick].
 */
fun List<DownloadState>.toTrashFileItems(
    action: (Item) -> Action?,
    onClick: (Item) -> Unit,
    onLongClick: ((Item) -> Unit)?,
    onStopRemoveFromTrashClicked: () -> Unit,
    onStopRestoreFromTrashClicked: () -> Unit,
): List<FileItem> = map { state ->
    val entry = state.entry
    val stopRestore = Action.Inline.Basic(onStopRestoreFromTrashClicked)
    val stopRemove = Action.Inline.Basic(onStopRemoveFromTrashClicked)
    fun busy(action: Action, subtitle: @androidx.compose.runtime.Composable (app.typography.LayoutMode) -> Unit) =
        FileItem(entry.remoteId, entry.name, Visual.Loading, action, null, null, subtitle)
    when (state) {
        is QueuedState.ExtractState.EnqueuedExtractState, is ThumbnailedState.ThumbnailDecodeState.ThumbnailDecodeEnqueuedState ->
            busy(stopRestore) { FileRowSubtitleRestoreFromTrashEnqueued(it) }
        is QueuedState.ExtractState.RunningExtractState, is ThumbnailedState.ThumbnailDecodeState.ThumbnailDecodeRunningState ->
            busy(stopRestore) { FileRowSubtitleRestoreFromTrashRunning(it) }
        is QueuedState.InflateState.EnqueuedInflateState, is ThumbnailedState.ThumbnailVerifyState.ThumbnailVerifyEnqueuedState ->
            busy(stopRemove) { FileRowSubtitleRemoveFromTrashEnqueued(it) }
        is QueuedState.InflateState.RunningInflateState, is ThumbnailedState.ThumbnailVerifyState.ThumbnailVerifyRunningState ->
            busy(stopRemove) { FileRowSubtitleRemoveFromTrashRunning(it) }
        is ThumbnailedState -> FileItem(
            entry.remoteId,
            entry.name,
            Visual.File(state.uppercaseExtension(), state.thumbnail?.path),
            action(entry),
            { onClick(entry) },
            onLongClick?.let { { it(entry) } },
            subtitle = { mode ->
                (entry as? Item.FileItem.SizedFileItem)?.let { FileRowSubtitleWithSize(mode, AppTheme.colors.onSurfaceVariant, it.sizeInBytes) }
            },
        )
        is QueuedState -> FileItem(
            entry.remoteId,
            entry.name,
            Visual.Owner.User,
            action(entry),
            { onClick(entry) },
            onLongClick?.let { { it(entry) } },
            subtitle = { },
        )
    }
}
