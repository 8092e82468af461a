/*
 * Turns each download or thumbnail state into the data for one file row, or into null when that
 * state gets no row, and then renders that data through a composable. toFileItemState picks the
 * action badge, description, visual and click handlers for each state. Not-downloaded and
 * not-inflated rows are tappable and start multi-select with their own remote id. Enqueued and
 * running rows show a loading visual and a stop badge, and start multi-select with no id. The
 * FileRow composable below reads one LegacyFileItem and fills its badge, detail and thumbnail
 * slots.
 */
package app.item.legacy

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.filerow.FileRow
import app.filesystem3.DownloadState
import app.filesystem3.DownloadState.QueuedState
import app.filesystem3.DownloadState.ThumbnailedState
import app.meldarix.TitleOfFileRow
import app.meldarix.Visual
import app.meldarix.toUppercaseExtension
import app.typography.PresentationMode
import app.typography.iconSize
import description.Description
import description.DescriptionContent
import itemaction.LegacyItemAction
import itemaction.LegacyItemActionContent

/* queued entry */

fun DownloadState.toFileItemState(
    onAction: () -> Unit,
    onEnableMultiSelect: (RemoteId?) -> Unit,
    onStopRemoveFromTrashClicked: () -> Unit,
    onStopRestoreFromTrashClicked: () -> Unit,
    presentationMode: PresentationMode,
): LegacyFileItem? =
    when (this) {

        is QueuedState.ActiveState.EnqueuedActiveState -> {
            // States that return null here produce no row. The when has no else branch, so any new
            // DownloadState subtype needs a branch of its own before this compiles.
            null
        }

        is QueuedState.ActiveState.RunningActiveState -> {
            null
        }

        is QueuedState.ScanState.EnqueuedScanState -> {
            null
        }

        is QueuedState.ScanState.RunningScanState -> {
            null
        }

        is QueuedState.RetryState.EnqueuedRetryState -> {
            null
        }

        is QueuedState.RetryState.RunningRetryState -> {
            null
        }

        is QueuedState.NotDownloadedState -> {
            // This is the only queued case with a tap handler: tapping the row and pressing the
            // primary badge both call onAction. A long press starts multi-select on this entry's
            // remoteId, read from queuedEntry through the captured state.
            LegacyFileItem(
                action = LegacyItemAction.Primary(onAction),
                description = Description.Status.NotDownloaded(queuedEntry.path),
                minHeight = iconSize(this),
                onClick = onAction,
                onLongClick = { enableMultiSelectOnFileAction(onEnableMultiSelect, this) },
                remoteId = queuedEntry.remoteId,
                visual = Visual.Owner.User,
            )
        }

        is QueuedState.InflateState.EnqueuedInflateState -> {
            // Enqueued and running inflate rows share the stop-remove-from-trash badge and differ
            // only in the Queued.Enqueued versus Queued.Running description. onClick is null, so
            // the composable falls back to its no-op handler, and a long press passes null to
            // multi-select.
            LegacyFileItem(
                action = LegacyItemAction.Secondary(onStopRemoveFromTrashClicked),
                description = Description.Status.Queued.Enqueued(queuedEntry.path),
                minHeight = iconSize(this),
                onClick = null,
                onLongClick = { enableMultiSelectOnRemoveAll(onEnableMultiSelect) },
                remoteId = queuedEntry.remoteId,
                visual = Visual.Loading,
            )
        }

        is QueuedState.InflateState.RunningInflateState -> {
            LegacyFileItem(
                action = LegacyItemAction.Secondary(onStopRemoveFromTrashClicked),
                description = Description.Status.Queued.Running(queuedEntry.path),
                minHeight = iconSize(this),
                onClick = null,
                onLongClick = { enableMultiSelectOnEmptyTrash(onEnableMultiSelect) },
                remoteId = queuedEntry.remoteId,
                visual = Visual.Loading,
            )
        }

        is QueuedState.VerifyState.EnqueuedVerifyState -> {
            null
        }

        is QueuedState.VerifyState.RunningVerifyState -> {
            null
        }

        is QueuedState.ExtractState.EnqueuedExtractState -> {
            // Extract rows mirror the inflate rows, but wire the badge to
            // onStopRestoreFromTrashClicked and use the Active descriptions instead of the Queued
            // ones.
            LegacyFileItem(
                action = LegacyItemAction.Secondary(onStopRestoreFromTrashClicked),
                description = Description.Status.Active.Enqueued(queuedEntry.path),
                minHeight = iconSize(this),
                onClick = null,
                onLongClick = { enableMultiSelectOnRestoreAll(onEnableMultiSelect) },
                remoteId = queuedEntry.remoteId,
                visual = Visual.Loading,
            )
        }

        is QueuedState.ExtractState.RunningExtractState -> {
            LegacyFileItem(
                action = LegacyItemAction.Secondary(onStopRestoreFromTrashClicked),
                description = Description.Status.Active.Running(queuedEntry.path),
                minHeight = iconSize(this),
                onClick = null,
                onLongClick = { enableMultiSelectOnDeleteAll(onEnableMultiSelect) },
                remoteId = queuedEntry.remoteId,
                visual = Visual.Loading,
            )
        }

        /* thumbnail entry */

        is ThumbnailedState.ThumbnailQueueState.ThumbnailQueueActiveState -> {
            // From here on, branches read from entry rather than queuedEntry. As in the queued
            // block, these thumbnail queue states get no row.
            null
        }

        is ThumbnailedState.ThumbnailQueueState.ThumbnailDisseminationState -> {
            null
        }

        is ThumbnailedState.ThumbnailQueueState.ThumbnailQueueEnqueuedState -> {
            null
        }

        is ThumbnailedState.ThumbnailQueueState.ThumbnailQueueRunningState -> {
            null
        }

        is ThumbnailedState.ThumbnailPendingState.ThumbnailEnqueuedState -> {
            null
        }

        is ThumbnailedState.ThumbnailPendingState.ThumbnailRunningPendingState -> {
            null
        }

        is ThumbnailedState.ThumbnailRetryState.ThumbnailRetryEnqueuedState -> {
            null
        }

        is ThumbnailedState.ThumbnailRetryState.ThumbnailRetryRunningState -> {
            null
        }

        is ThumbnailedState.NotDownloadedThumbnailState -> {
            // For a row with remote id R and a thumbnail at path P, the visual shows the uppercase
            // extension label with P, and a long press calls onEnableMultiSelect(R). With no
            // thumbnail, absolutePath is null. The description also carries the entry's
            // lastUpdateDateTime, which the not-inflated branch below leaves out.
            LegacyFileItem(
                action = LegacyItemAction.Primary(onAction),
                description = Description.Stored.SizedNotDownloaded(
                    path = entry.path,
                    lastUpdateDateTime = entry.lastUpdateDateTime,
                ),
                minHeight = iconSize(this),
                onClick = onAction,
                onLongClick = { enableMultiSelectOnItemDownload(onEnableMultiSelect, this) },
                remoteId = entry.remoteId,
                visual = Visual.File2(
                    label = toUppercaseExtension(),
                    absolutePath = thumbnail?.path
                ),
            )
        }

        is ThumbnailedState.NotInflatedThumbnailState -> {
            // This branch builds the same tappable row as the branch above, but with a NotInflated
            // description holding only the path. A long press goes through the folder-download
            // helper.
            LegacyFileItem(
                action = LegacyItemAction.Primary(onAction),
                description = Description.Stored.NotInflated(entry.path),
                minHeight = iconSize(this),
                onClick = onAction,
                onLongClick = { enableMultiSelectOnFolderDownload(onEnableMultiSelect, this) },
                remoteId = entry.remoteId,
                visual = Visual.File2(
                    label = toUppercaseExtension(),
                    absolutePath = thumbnail?.path,
                ),
            )
        }

        is ThumbnailedState.ThumbnailVerifyState.ThumbnailVerifyEnqueuedState -> {
            // Thumbnail verify rows use the remove-from-trash stop callback and the Stored.Active
            // descriptions, with a loading visual and no tap handler.
            LegacyFileItem(
                action = LegacyItemAction.Secondary(onStopRemoveFromTrashClicked),
                description = Description.Stored.Active.Enqueued(entry.path),
                minHeight = iconSize(this),
                onClick = null,
                onLongClick = { enableMultiSelectOnRemoveItem(onEnableMultiSelect) },
                remoteId = entry.remoteId,
                visual = Visual.Loading,
            )
        }

        is ThumbnailedState.ThumbnailVerifyState.ThumbnailVerifyRunningState -> {
            LegacyFileItem(
                action = LegacyItemAction.Secondary(onStopRemoveFromTrashClicked),
                description = Description.Stored.Active.Running(entry.path),
                minHeight = iconSize(this),
                onClick = null,
                onLongClick = { enableMultiSelectOnDeleteItem(onEnableMultiSelect) },
                remoteId = entry.remoteId,
                visual = Visual.Loading,
            )
        }

        is ThumbnailedState.ThumbnailInflateState.ThumbnailInflateEnqueuedState -> {
            null
        }

        is ThumbnailedState.ThumbnailInflateState.ThumbnailInflateRunningState -> {
            null
        }

        is ThumbnailedState.ThumbnailDecodeState.ThumbnailDecodeEnqueuedState -> {
            // Decode rows use the restore-from-trash stop callback with the Stored.Queued
            // descriptions. Both the enqueued and the running variant send long presses through
            // the same helper.
            LegacyFileItem(
                action = LegacyItemAction.Secondary(onStopRestoreFromTrashClicked),
                description = Description.Stored.Queued.Enqueued(entry.path),
                minHeight = iconSize(this),
                onClick = null,
                onLongClick = { enableMultiSelectOnRestoreItem(onEnableMultiSelect) },
                remoteId = entry.remoteId,
                visual = Visual.Loading,
            )
        }

        is ThumbnailedState.ThumbnailDecodeState.ThumbnailDecodeRunningState -> {
            LegacyFileItem(
                action = LegacyItemAction.Secondary(onStopRestoreFromTrashClicked),
                description = Description.Stored.Queued.Running(entry.path),
                minHeight = iconSize(this),
                onClick = null,
                onLongClick = { enableMultiSelectOnRestoreItem(onEnableMultiSelect) },
                remoteId = entry.remoteId,
                visual = Visual.Loading,
            )
        }

        is ThumbnailedState.ThumbnailResultState.ThumbnailFileEnqueuedState -> {
            // Every thumbnail result state, failure included, returns null and so shows no row.
            null
        }

        is ThumbnailedState.ThumbnailResultState.ThumbnailFailureState -> {
            null
        }

        is ThumbnailedState.ThumbnailResultState.ThumbnailProgressState -> {
            null
        }
    }

/**
 * This helper takes the whole state because the lambda at the call site passes this. It unwraps
 * queuedEntry and hands its remoteId to multi-select.
 */
private fun enableMultiSelectOnFileAction(
    onEnableMultiSelect: (RemoteId?) -> Unit,
    queuedEntry: QueuedState.NotDownloadedState,
) = onEnableMultiSelect(queuedEntry.queuedEntry.remoteId)

/**
 * Like every helper here that takes only the callback, this starts multi-select with a null id.
 * The state is not consulted at all.
 */
private fun enableMultiSelectOnRemoveAll(onEnableMultiSelect: (RemoteId?) -> Unit) =
    onEnableMultiSelect(null)

private fun enableMultiSelectOnEmptyTrash(onEnableMultiSelect: (RemoteId?) -> Unit) =
    onEnableMultiSelect(null)

private fun enableMultiSelectOnRestoreAll(onEnableMultiSelect: (RemoteId?) -> Unit) =
    onEnableMultiSelect(null)

private fun enableMultiSelectOnDeleteAll(onEnableMultiSelect: (RemoteId?) -> Unit) =
    onEnableMultiSelect(null)

/* thumbnailed entry */

private fun enableMultiSelectOnItemDownload(
    onEnableMultiSelect: (RemoteId?) -> Unit,
    notDownloadedThumbnailState: ThumbnailedState.NotDownloadedThumbnailState,
) = onEnableMultiSelect(notDownloadedThumbnailState.entry.remoteId)

/**
 * This is the counterpart of the item-download helper above for a state not yet inflated, reading
 * remoteId from entry.
 */
private fun enableMultiSelectOnFolderDownload(
    onEnableMultiSelect: (RemoteId?) -> Unit,
    notInflatedThumbnailState: ThumbnailedState.NotInflatedThumbnailState,
) = onEnableMultiSelect(notInflatedThumbnailState.entry.remoteId)

/**
 * The verify and decode helpers ignore the state, so long presses on those rows never carry a
 * remote id.
 */
private fun enableMultiSelectOnRemoveItem(onEnableMultiSelect: (RemoteId?) -> Unit) =
    onEnableMultiSelect(null)

private fun enableMultiSelectOnDeleteItem(onEnableMultiSelect: (RemoteId?) -> Unit) =
    onEnableMultiSelect(null)

private fun enableMultiSelectOnRestoreItem(onEnableMultiSelect: (RemoteId?) -> Unit) =
    onEnableMultiSelect(null)

/**
 * Renders one LegacyFileItem. minHeight sets the lower bound of the row's height, and tap and long
 * press attach through combinedClickable. presentationMode is passed to both the description
 * content and the thumbnail content.
 */
@Composable
fun FileRow(
    fileItem: LegacyFileItem,
    presentationMode: PresentationMode,
) {
    // The badge slot stays null when the item has no action, so no badge lambda is created in that
    // case. The detail and thumbnail slots are always supplied.
    FileRow(
        modifier = Modifier
            .defaultMinSize(minHeight = fileItem.minHeight)
            .combinedClickable(
                onLongClick = fileItem.onLongClick,
                // items without a click action still get a no-op handler
                onClick = fileItem.onClick ?: {},
            ),
        badgeContent = fileItem.action?.let { { LegacyItemActionContent(it) } },
        detailContent = {
            DescriptionContent(
                presentationMode = presentationMode,
                description = fileItem.description,
            )
        },
        thumbnailContent = {
            TitleOfFileRow(
                presentationMode,
                fileItem.visual
            )
        },
    )
}
