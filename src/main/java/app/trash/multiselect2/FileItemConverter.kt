/*
 * Turns download states into optional row models for a multi-select list and draws one such model
 * as a clickable row. toFileRowModel's output feeds FileRow: a non-null FileItem carries the
 * minimum height, click handlers, test tag, optional action, description and visual that FileRow
 * applies. A folder in NotDownloadedState and a file in SizedNotDownloadedThumbnailState or
 * NotInflatedThumbnailState become selectable rows. On those rows both the tap and the CheckAction
 * call onCheckedChange, and the check box shows the checked flag passed in. Folder inflate and
 * extract states and file verify and decode states become loading rows with no action; their tap
 * only sends a folder or file snackbar string to onSnackbarMessage. Every row's long press calls
 * onDisableMultiSelect, and every other state maps to null, so it gets no row.
 */
package app.trash.multiselect2

import app.typography.AppTheme
import app.typography.LayoutMode
import designsystem.iconSize

import palette.surface1Alpha50

import android.content.Context

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import app.trash.multiselect.R

import app.action.Action
import app.action.ActionComposable

import app.meldarix.Visual
import app.meldarix.VisualComposable
import visual.uppercaseExtension

import description.DescriptionText
import app.download.Known

import row.FileRow

import download.DownloadState
import download.DownloadState.File.NotInflatedThumbnailState
import download.DownloadState.File.SizedNotDownloadedThumbnailState
import download.DownloadState.File.ThumbnailActive.ThumbnailActiveState
import download.DownloadState.File.ThumbnailActive.ThumbnailDisseminationState
import download.DownloadState.File.ThumbnailActive.ThumbnailRunningState
import download.DownloadState.File.ThumbnailActive.ThumbnailSuccessState
import download.DownloadState.File.ThumbnailDecode.ThumbnailDecodeEnqueuedState
import download.DownloadState.File.ThumbnailDecode.ThumbnailDecodeRunningState
import download.DownloadState.File.ThumbnailExtract.ThumbnailExtractEnqueuedState
import download.DownloadState.File.ThumbnailExtract.ThumbnailExtractRunningState
import download.DownloadState.File.ThumbnailOutcome.ThumbnailFailureState
import download.DownloadState.File.ThumbnailOutcome.ThumbnailFileEnqueuedState
import download.DownloadState.File.ThumbnailOutcome.ThumbnailProgressState
import download.DownloadState.File.ThumbnailPending.ThumbnailEnqueuedState
import download.DownloadState.File.ThumbnailPending.ThumbnailRunningPendingState
import download.DownloadState.File.ThumbnailRetry.ThumbnailRetryEnqueuedState
import download.DownloadState.File.ThumbnailRetry.ThumbnailRetryRunningState
import download.DownloadState.File.ThumbnailVerify.ThumbnailVerifyEnqueuedState
import download.DownloadState.File.ThumbnailVerify.ThumbnailVerifyRunningState
import download.DownloadState.Folder.Active.EnqueuedActiveState
import download.DownloadState.Folder.Active.RunningActiveState
import download.DownloadState.Folder.Extract.EnqueuedExtractState
import download.DownloadState.Folder.Extract.RunningExtractState
import download.DownloadState.Folder.Inflate.EnqueuedInflateState
import download.DownloadState.Folder.Inflate.RunningInflateState
import download.DownloadState.Folder.NotDownloadedState
import download.DownloadState.Folder.Retry.EnqueuedRetryState
import download.DownloadState.Folder.Retry.RunningRetryState
import download.DownloadState.Folder.Scan.EnqueuedScanState
import download.DownloadState.Folder.Scan.RunningScanState
import download.DownloadState.Folder.Verify.EnqueuedVerifyState
import download.DownloadState.Folder.Verify.RunningVerifyState

/**
 * Draws one FileItem, normally one produced by toFileRowModel. The same presentationMode goes to
 * both the description and the visual, so text and icon follow one layout mode. The item's checked
 * state is a value captured inside its CheckAction when the model was built, not read here. A new
 * FileItem must therefore be built from toFileRowModel with the new flag before the check box can
 * change. The resourceId becomes the row's test tag, and the mapping fills it with a tree URI.
 * Tests can therefore find a row by the URI of its entry.
 */
@Composable
fun FileRow(
    fileItem: FileItem,
    presentationMode: LayoutMode,
) {
    // Calls the other FileRow overload, which takes a modifier, an action slot, a description
    // slot, a background colour and a content slot. defaultMinSize keeps the row at least
    // iconSize() tall but lets longer content grow it. A null onClick is replaced by an empty
    // lambda, because combinedClickable needs a click handler and the long press must keep
    // working. The action is wrapped in a composable lambda only when present, so an action-less
    // row passes a null slot. A NotDownloadedState row has a CheckAction and so gets no tint. An
    // EnqueuedInflateState row has a null action and gets surface1Alpha50 instead.
    FileRow(
        Modifier
            .defaultMinSize(minHeight = fileItem.minHeight)
            .combinedClickable(
                onLongClick = fileItem.onLongClick,
                onClick = fileItem.onClick ?: {},
            )
            .testTag(fileItem.resourceId),
        fileItem.action?.let { action -> { ActionComposable(action) } },
        { DescriptionText(presentationMode, fileItem.description) },
        // Rows without an action get a tinted background
        if (fileItem.action == null) AppTheme.colors.surface1Alpha50() else null,
    ) {
        // The content slot shows the item's visual. Loading rows carry Visual.Loading,
        // not-downloaded folders carry the UploadFile icon, and selectable files carry File2.
        // File2 holds the upper-cased extension and the thumbnail path, and that path is null when
        // the state has no thumbnail.
        VisualComposable(presentationMode, fileItem.visual)
    }
}

// Returns null for states that have no row in the multi-select list.
fun DownloadState.toFileRowModel(
    context: Context,
    checked: Boolean,
    onCheckedChange: () -> Unit,
    onDisableMultiSelect: () -> Unit,
    onSnackbarMessage: (String) -> Unit,
    presentationMode: LayoutMode,
): FileItem? =
    when (this) {
        is EnqueuedActiveState,
        is RunningActiveState,
        -> null

        is EnqueuedScanState,
        is RunningScanState,
        -> null

        is EnqueuedRetryState,
        is RunningRetryState,
        -> null

        is NotDownloadedState ->
            FileItem(
                minHeight = iconSize(),
                action = Action.CheckAction(
                    onCheckedChange = onCheckedChange,
                    checked = checked,
                ),
                description = Known.ForFolder.NotDownloaded(enqueuedScanEntry.name),
                resourceId = enqueuedScanEntry.treeUri,
                visual = Visual.Icon.UploadFile,
                onClick = onCheckedChange,
                onLongClick = onDisableMultiSelect)

        is EnqueuedInflateState ->
            FileItem(
                minHeight = iconSize(),
                action = null,
                description = Known.ForFolder.Started.StartedEnqueued(enqueuedScanEntry.name),
                resourceId = enqueuedScanEntry.treeUri,
                visual = Visual.Loading,
                onClick = {
                    onSnackbarMessage(
                        context.resources.getString(R.string.multiselect_snackbar_folder))
                },
                onLongClick = onDisableMultiSelect)

        is RunningInflateState ->
            FileItem(
                minHeight = iconSize(),
                action = null,
                description = Known.ForFolder.Started.StartedRunning(enqueuedScanEntry.name),
                resourceId = enqueuedScanEntry.treeUri,
                visual = Visual.Loading,
                onClick = {
                    onSnackbarMessage(
                        context.resources.getString(R.string.multiselect_snackbar_folder))
                },
                onLongClick = onDisableMultiSelect)

        is EnqueuedVerifyState,
        is RunningVerifyState,
        -> null

        is EnqueuedExtractState ->
            FileItem(
                minHeight = iconSize(),
                action = null,
                description = Known.ForFolder.Scheduled.ScheduledEnqueued(enqueuedScanEntry.name),
                resourceId = enqueuedScanEntry.treeUri,
                visual = Visual.Loading,
                onClick = {
                    onSnackbarMessage(
                        context.resources.getString(R.string.multiselect_snackbar_folder))
                },
                onLongClick = onDisableMultiSelect)

        is RunningExtractState ->
            FileItem(
                minHeight = iconSize(),
                action = null,
                description = Known.ForFolder.Scheduled.ScheduledRunning(enqueuedScanEntry.name),
                resourceId = enqueuedScanEntry.treeUri,
                visual = Visual.Loading,
                onClick = {
                    onSnackbarMessage(
                        context.resources.getString(R.string.multiselect_snackbar_folder))
                },
                onLongClick = onDisableMultiSelect)

        is ThumbnailActiveState,
        is ThumbnailDisseminationState,
        is ThumbnailRunningState,
        is ThumbnailSuccessState,
        -> null

        is ThumbnailEnqueuedState,
        is ThumbnailRunningPendingState,
        -> null

        is ThumbnailRetryEnqueuedState,
        is ThumbnailRetryRunningState,
        -> null

        is SizedNotDownloadedThumbnailState ->
            FileItem(
                minHeight = iconSize(),
                action = Action.CheckAction(
                    onCheckedChange = onCheckedChange,
                    checked = checked,
                ),
                description = Known.ForFile.SizedNotDownloaded(
                    head.name, head.lastUpdateDateTime,
                ),
                resourceId = head.treeUri,
                visual = Visual.File2(
                    extension = uppercaseExtension(),
                    path = thumbnail?.path,
                ),
                onClick = onCheckedChange,
                onLongClick = onDisableMultiSelect)

        is NotInflatedThumbnailState ->
            FileItem(
                minHeight = iconSize(),
                action = Action.CheckAction(
                    onCheckedChange = onCheckedChange,
                    checked = checked,
                ),
                description = Known.ForFile.NotInflated(head.name),
                resourceId = head.treeUri,
                visual = Visual.File2(
                    extension = uppercaseExtension(),
                    path = thumbnail?.path,
                ),
                onClick = onCheckedChange,
                onLongClick = onDisableMultiSelect)

        is ThumbnailVerifyEnqueuedState ->
            FileItem(
                minHeight = iconSize(),
                action = null,
                description = Known.ForFile.Staged.StagedEnqueued(enqueuedScanEntry.name),
                resourceId = enqueuedScanEntry.treeUri,
                visual = Visual.Loading,
                onClick = {
                    onSnackbarMessage(
                        context.resources.getString(R.string.multiselect_snackbar_file))
                },
                onLongClick = onDisableMultiSelect)

        is ThumbnailVerifyRunningState ->
            FileItem(
                minHeight = iconSize(),
                action = null,
                description = Known.ForFile.Staged.StagedRunning(enqueuedScanEntry.name),
                resourceId = enqueuedScanEntry.treeUri,
                visual = Visual.Loading,
                onClick = {
                    onSnackbarMessage(
                        context.resources.getString(R.string.multiselect_snackbar_file))
                },
                onLongClick = onDisableMultiSelect)

        is ThumbnailExtractEnqueuedState,
        is ThumbnailExtractRunningState,
        -> null

        is ThumbnailDecodeEnqueuedState ->
            FileItem(
                minHeight = iconSize(),
                action = null,
                description = Known.ForFile.Queued.QueuedEnqueued(enqueuedScanEntry.name),
                resourceId = enqueuedScanEntry.treeUri,
                visual = Visual.Loading,
                onClick = {
                    onSnackbarMessage(
                        context.resources.getString(R.string.multiselect_snackbar_file))
                },
                onLongClick = onDisableMultiSelect)

        is ThumbnailDecodeRunningState ->
            FileItem(
                minHeight = iconSize(),
                action = null,
                description = Known.ForFile.Queued.QueuedRunning(enqueuedScanEntry.name),
                resourceId = enqueuedScanEntry.treeUri,
                visual = Visual.Loading,
                onClick = {
                    onSnackbarMessage(
                        context.resources.getString(R.string.multiselect_snackbar_file))
                },
                onLongClick = onDisableMultiSelect)

        is ThumbnailFileEnqueuedState,
        is ThumbnailFailureState,
        -> null

        is ThumbnailProgressState -> null
    }
