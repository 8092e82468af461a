/*
 * Turns download and thumbnail states into FileItem values and draws them as grid cells or list
 * rows in multi-select mode. For each subtype, DownloadState.toFileItem picks the description for
 * DownloadStateView, the visual, the click handlers and whether a checkbox is attached. It returns
 * null for the eight inflate, extract, thumbnail-verify and thumbnail-decode subtypes. Items
 * without a checkbox answer a click with a snackbar: queued_item_unavailable for QueuedState
 * subtypes and thumbnail_item_unavailable for ThumbnailState ones, while checkbox items toggle
 * through onCheckedChange. FileCell and FileRow only read the resulting FileItem, and a null
 * action there also selects the tinted surface1Alpha50 background.
 */
package app.item.file

import android.content.Context
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.colors.surface1Alpha50
import app.explorer.multiselect.ItemAction
import app.explorer.multiselect.ItemActionContent
import app.filesystem3.DownloadState
import app.filesystem3.DownloadState.QueuedState
import app.filesystem3.DownloadState.ThumbnailState
import app.meldarix.Visual
import app.meldarix.renderVisual
import app.meldarix.visualName
import app.strings.R
import app.typography.AppTheme
import app.theme.PresentationMode
import app.theme.iconSize
import download.DownloadStateContent.FileState
import download.DownloadStateContent.InactiveState
import download.DownloadStateView

/**
 * Renders one FileItem as a grid cell through app.filecell.FileCell, with its action overlaid in a
 * corner, its download description as the title and its visual as the body. Only fields of
 * fileItem and the presentation mode are read and nothing is remembered here, so a new FileItem
 * from toFileItem fully determines the cell on recomposition. presentationMode goes to both
 * DownloadStateView and renderVisual, so title and body are drawn for the same mode. The min
 * height, click handlers and thumbnailId tag are applied exactly as in FileRow.
 */
@Composable
fun FileCell(
    fileItem: FileItem,
    presentationMode: PresentationMode
) {
    // defaultMinSize comes before combinedClickable so the click target has at least minHeight,
    // and the test tag keyed by thumbnailId comes last. combinedClickable requires a non-null
    // onClick, so a missing handler becomes an empty lambda and the cell still reacts to long
    // clicks; onLongClick is nullable in that API and is passed unchanged. A Checkbox action is
    // placed at TopStart and any other action at TopEnd. The background gets surface1Alpha50 only
    // when action is null, for example a running or enqueued entry built by toFileItem, while
    // items carrying a checkbox pass null.
    app.filecell.FileCell(
        modifier = Modifier
            .defaultMinSize(
                minHeight = fileItem.minHeight
            )
            .combinedClickable(
                onClick = fileItem.onClick ?: {},
                onLongClick = fileItem.onLongClick
            )
            .testTag(fileItem.thumbnailId),
        present = fileItem.action?.let { action ->
            {
                // Because ItemActionContent is wrapped in a lambda only inside let, the present
                // slot receives null rather than an empty composable when the item has no action.
                // toFileItem sets a Checkbox action only for selectable states and null for the
                // rest, so entries still in progress show no control here. The lambda uses the
                // action captured by let, so it does not read fileItem.action again when it runs.
                ItemActionContent(action)
            }
        },
        presentAlignment =
            if (fileItem.action is ItemAction.Checkbox) Alignment.TopStart
            else Alignment.TopEnd,
        title = {
            DownloadStateView(presentationMode, fileItem.description)
        },
        background =
            if (fileItem.action == null) { AppTheme.colors.surface1Alpha50() }
            else null,
        content = {
            renderVisual(presentationMode, fileItem.visual)
        }
    )
}

/**
 * List-row counterpart of FileCell. The same FileItem fields feed app.filecell.FileRow, but the
 * action goes to the leading edge and the download description to the trailing edge instead of a
 * corner overlay and a title. Both functions read identical fields, so the same FileItem from
 * toFileItem can be shown in either layout without change.
 */
@Composable
fun FileRow(
    fileItem: FileItem,
    presentationMode: PresentationMode
) {
    // Same modifier chain as FileCell: minimum height before the click handling, an empty lambda
    // when onClick is null, and a test tag from thumbnailId, so the item carries one tag in either
    // layout. No alignment is passed because the action sits at a fixed leading position. The
    // background rule matches too: surface1Alpha50 only for items without an action, null
    // otherwise.
    app.filecell.FileRow(
        modifier = Modifier
            .defaultMinSize(
                minHeight = fileItem.minHeight
            )
            .combinedClickable(
                onClick = fileItem.onClick ?: {},
                onLongClick = fileItem.onLongClick
            )
            .testTag(fileItem.thumbnailId),
        leading = fileItem.action?.let { action ->
            {
                // As in FileCell, the leading slot is null rather than empty when fileItem.action
                // is null. Entries that toFileItem builds without a checkbox therefore get no
                // leading control. For a Checkbox action, the control is built from the selected
                // flag and the onCheckedChange callback given to toFileItem, the same callback the
                // row's onClick uses for those items.
                ItemActionContent(action)
            }
        },
        trailing = {
            DownloadStateView(presentationMode, fileItem.description)
        },
        background =
            if (fileItem.action == null) { AppTheme.colors.surface1Alpha50() }
            else null,
        content = {
            renderVisual(presentationMode, fileItem.visual)
        }
    )
}

/**
 * Maps a download state to the item shown in multi-select mode, or null when the state is not listed.
 */
fun DownloadState.toFileItem(
    context: Context,
    selected: Boolean,
    thumbnailId: String?,
    onCheckedChange: () -> Unit,
    onDisableMultiSelect: () -> Unit,
    onSnackbarMessage: (String) -> Unit
): FileItem? =
    when (this) {
        is QueuedState.ActiveState.EnqueuedActiveState ->
            FileItem(
                null,
                InactiveState.Scheduled.ScheduledEnqueued(this.entry.remoteId),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.queued_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.entry.thumbnailId,
                visual = Visual.Loading
            )
        is QueuedState.ActiveState.RunningActiveState ->
            FileItem(
                null,
                InactiveState.Scheduled.ScheduledRunning(this.entry.remoteId),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.queued_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.entry.thumbnailId,
                visual = Visual.Loading
            )
        is QueuedState.ScanState.EnqueuedScanState ->
            FileItem(
                null,
                InactiveState.Queued.QueuedEnqueued(this.entry.remoteId),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.queued_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.entry.thumbnailId,
                visual = Visual.Loading
            )
        is QueuedState.ScanState.RunningScanState ->
            FileItem(
                null,
                InactiveState.Queued.QueuedRunning(this.entry.remoteId),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.queued_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.entry.thumbnailId,
                visual = Visual.Loading
            )
        is QueuedState.RetryState.EnqueuedRetryState ->
            FileItem(
                null,
                InactiveState.Paused.PausedEnqueued(this.entry.remoteId),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.queued_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.entry.thumbnailId,
                visual = Visual.Loading
            )
        is QueuedState.RetryState.RunningRetryState ->
            FileItem(
                null,
                InactiveState.Paused.PausedRunning(this.entry.remoteId),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.queued_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.entry.thumbnailId,
                visual = Visual.Loading
            )
        is QueuedState.NotDownloadedState ->
            // The entry matching the given id gets no checkbox and ignores long clicks.
            if (thumbnailId == this.entry.thumbnailId)
                // The thumbnailId argument is read only in this branch, where == compares it with
                // the entry's own id. With argument "a", the entry whose id is "a" takes this
                // inactive form and every other NotDownloadedState entry takes the selectable one
                // below; a null argument matches only an entry whose id is null. The inactive form
                // keeps the same NotDownloaded description but shows Visual.Folder.Inactive and
                // answers a click with the queued_item_unavailable snackbar. Its action is null,
                // so FileCell and FileRow also give it the tinted background, while the selectable
                // form shows Folder.Selectable and toggles selection on click.
                FileItem(
                    null,
                    InactiveState.NotDownloaded(this.entry.remoteId),
                    iconSize(this),
                    onClick = {
                        onSnackbarMessage(context.resources.getString(R.string.queued_item_unavailable))
                    },
                    onLongClick = {
                    },
                    thumbnailId = this.entry.thumbnailId,
                    visual = Visual.Folder.Inactive
                )
            else
                FileItem(
                    ItemAction.Checkbox(
                        selected,
                        onCheckedChange
                    ),
                    InactiveState.NotDownloaded(this.entry.remoteId),
                    iconSize(this),
                    onClick = onCheckedChange,
                    onLongClick = onDisableMultiSelect,
                    thumbnailId = this.entry.thumbnailId,
                    visual = Visual.Folder.Selectable
                )
        is QueuedState.InflateState.EnqueuedInflateState -> null
        is QueuedState.InflateState.RunningInflateState -> null
        is QueuedState.VerifyState.EnqueuedVerifyState ->
            FileItem(
                null,
                InactiveState.Failed.FailedEnqueued(this.entry.remoteId),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.queued_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.entry.thumbnailId,
                visual = Visual.Loading
            )
        is QueuedState.VerifyState.RunningVerifyState ->
            FileItem(
                null,
                InactiveState.Failed.FailedRunning(this.entry.remoteId),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.queued_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.entry.thumbnailId,
                visual = Visual.Loading
            )
        is QueuedState.ExtractState.EnqueuedExtractState -> null
        is QueuedState.ExtractState.RunningExtractState -> null
        is ThumbnailState.QueueThumbnailState.ThumbnailQueueActiveState ->
            FileItem(
                null,
                FileState.Sized.SizedEnqueued(this.fileEntry.remoteId, this.fileEntry.sizeInBytes),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.thumbnail_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.fileEntry.thumbnailId,
                visual = Visual.File2(visualName(this), this.thumbnail?.path)
            )
        is ThumbnailState.QueueThumbnailState.ThumbnailDisseminationState ->
            FileItem(
                ItemAction.Checkbox(
                    selected,
                    onCheckedChange
                ),
                FileState.Sized.SizedFailure(this.fileEntry.remoteId, this.fileEntry.sizeInBytes),
                iconSize(this),
                onClick = onCheckedChange,
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.fileEntry.thumbnailId,
                visual = Visual.File2(visualName(this), this.thumbnail?.path)
            )
        is ThumbnailState.QueueThumbnailState.ThumbnailRunningState ->
            FileItem(
                null,
                FileState.Sized.SizedRunning(this.fileEntry.remoteId, this.fileEntry.sizeInBytes, this.progress),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.thumbnail_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.fileEntry.thumbnailId,
                visual = Visual.File2(visualName(this), this.thumbnail?.path)
            )
        is ThumbnailState.QueueThumbnailState.ThumbnailSuccessState ->
            FileItem(
                ItemAction.Checkbox(
                    selected,
                    onCheckedChange
                ),
                FileState.Sized.SizedSuccess(this.fileEntry.remoteId, this.fileEntry.sizeInBytes),
                iconSize(this),
                onClick = onCheckedChange,
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.fileEntry.thumbnailId,
                visual = Visual.File2(visualName(this), this.thumbnail?.path)
            )
        is ThumbnailState.PendingThumbnailState.ThumbnailEnqueuedState ->
            FileItem(
                null,
                FileState.Pending.PendingEnqueued(this.entry.remoteId),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.thumbnail_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.entry.thumbnailId,
                visual = Visual.Loading
            )
        is ThumbnailState.PendingThumbnailState.ThumbnailRunningPendingState ->
            FileItem(
                null,
                FileState.Pending.PendingRunning(this.entry.remoteId),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.thumbnail_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.entry.thumbnailId,
                visual = Visual.Loading
            )
        is ThumbnailState.RetryThumbnailState.ThumbnailRetryEnqueuedState ->
            FileItem(
                null,
                FileState.Retrying.RetryEnqueued(this.entry.remoteId),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.thumbnail_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.entry.thumbnailId,
                visual = Visual.Loading
            )
        is ThumbnailState.RetryThumbnailState.ThumbnailRetryRunningState ->
            FileItem(
                null,
                FileState.Retrying.RetryRunning(this.entry.remoteId),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.thumbnail_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.entry.thumbnailId,
                visual = Visual.Loading
            )
        is ThumbnailState.NotDownloadedThumbnailState ->
            FileItem(
                ItemAction.Checkbox(
                    selected,
                    onCheckedChange
                ),
                FileState.NotDownloadedFile(this.fileInfo.remoteId, this.fileInfo.sizeInBytes),
                iconSize(this),
                onClick = onCheckedChange,
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.fileInfo.thumbnailId,
                visual = Visual.File2(visualName(this), this.thumbnail?.path)
            )
        is ThumbnailState.NotInflatedThumbnailState ->
            FileItem(
                ItemAction.Checkbox(
                    selected,
                    onCheckedChange
                ),
                FileState.NotInflatedFile(this.fileInfo.remoteId),
                iconSize(this),
                onClick = onCheckedChange,
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.fileInfo.thumbnailId,
                visual = Visual.File2(visualName(this), this.thumbnail?.path)
            )
        is ThumbnailState.VerifyThumbnailState.ThumbnailVerifyEnqueuedState -> null
        is ThumbnailState.VerifyThumbnailState.ThumbnailVerifyRunningState -> null
        is ThumbnailState.ExtractThumbnailState.ThumbnailExtractEnqueuedState ->
            FileItem(
                null,
                FileState.Extracting.ExtractEnqueued(this.entry.remoteId),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.thumbnail_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.entry.thumbnailId,
                visual = Visual.Loading
            )
        is ThumbnailState.ExtractThumbnailState.ThumbnailExtractRunningState ->
            FileItem(
                null,
                FileState.Extracting.ExtractRunning(this.entry.remoteId),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.thumbnail_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.entry.thumbnailId,
                visual = Visual.Loading
            )
        is ThumbnailState.DecodeThumbnailState.ThumbnailDecodeEnqueuedState -> null
        is ThumbnailState.DecodeThumbnailState.ThumbnailDecodeRunningState -> null
        is ThumbnailState.FileThumbnailState.ThumbnailFileEnqueuedState ->
            FileItem(
                null,
                FileState.Transfer.TransferEnqueued(this.fileInfo.remoteId, this.fileInfo.sizeInBytes),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.thumbnail_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.fileInfo.thumbnailId,
                visual = Visual.File2(visualName(this), this.thumbnail?.path)
            )
        is ThumbnailState.FileThumbnailState.ThumbnailFailureState ->
            FileItem(
                ItemAction.Checkbox(
                    selected,
                    onCheckedChange
                ),
                FileState.Transfer.TransferFailure(this.fileInfo.remoteId, this.fileInfo.sizeInBytes),
                iconSize(this),
                onClick = onCheckedChange,
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.fileInfo.thumbnailId,
                visual = Visual.File2(visualName(this), this.thumbnail?.path)
            )
        is ThumbnailState.FileThumbnailState.ThumbnailProgressState ->
            FileItem(
                null,
                FileState.Transfer.TransferProgress(this.fileInfo.remoteId, this.fileInfo.sizeInBytes, this.progress),
                iconSize(this),
                onClick = {
                    onSnackbarMessage(context.resources.getString(R.string.thumbnail_item_unavailable))
                },
                onLongClick = onDisableMultiSelect,
                thumbnailId = this.fileInfo.thumbnailId,
                visual = Visual.File2(visualName(this), this.thumbnail?.path)
            )
    }
