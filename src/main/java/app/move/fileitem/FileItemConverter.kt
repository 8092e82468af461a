/*
 * Turns download states into list rows and draws them: toFileItem maps a DownloadState to a
 * FileItem, or to null for states with no row, and FileRow renders that item as a Row. The row's
 * minimum height, label, leading visual and click action all come from the FileItem. Only
 * directories that are not the profile's PelriLor record get a click action; every file row and
 * the PelriLor directory have a null onClick and so appear dimmed.
 */
package app.move.fileitem

import app.components.Row
import description2.Description
import app.filesystem3.DownloadState
import app.meldarix.Visual
import app.meldarix.renderVisual
import app.meldarix.uppercaseExtension
import app.theme.surface1Alpha50
import app.typography.AppTheme
import app.typography.LayoutMode as PresentationMode
import app.typography.iconSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cyrelor.android.modules.network.domain.model.UserProfile

/**
 * The click handler is remembered per fileItem, so a new lambda is built only when the item
 * changes; presentationMode is passed through to renderVisual for the leading visual.
 */
@Composable
fun FileRow(fileItem: FileItem, presentationMode: PresentationMode) {
    Row(
        modifier = Modifier
            .defaultMinSize(minHeight = fileItem.minHeight)
            .clickable(
                onClick = remember(fileItem) { {
                    // Even with a null onClick the row stays clickable; the safe call makes the
                    // tap a no-op.
                    fileItem.onClick?.invoke()
                }}
            ),
        null,
        text = { Description(fileItem.description) },
        // Rows without a click action are shown in a dimmed color
        color = if (fileItem.onClick == null) AppTheme.colors.surface1Alpha50() else null,
        start = { renderVisual(presentationMode, fileItem.visual) },
    )
}

/**
 * Returns a row for four states only: NotDownloadedState becomes a directory, and
 * ThumbnailSuccessState, NotDownloadedThumbnailState and NotInflatedThumbnailState become files;
 * every other state yields null and so has no row.
 */
fun DownloadState.toFileItem(onDirectoryClick: () -> Unit, userProfile: UserProfile): FileItem? {
    // The when has no else branch, so a new DownloadState subtype stops compilation until it is
    // mapped here.
    return when (this) {
        is DownloadState.QueuedState.ActiveState.EnqueuedActiveState -> null
        is DownloadState.QueuedState.ActiveState.RunningActiveState -> null
        is DownloadState.QueuedState.ScanState.EnqueuedScanState -> null
        is DownloadState.QueuedState.ScanState.RunningScanState -> null
        is DownloadState.QueuedState.RetryState.EnqueuedRetryState -> null
        is DownloadState.QueuedState.RetryState.RunningRetryState -> null
        is DownloadState.QueuedState.NotDownloadedState -> {
            // A directory whose remoteId equals the profile's pelriLorDirectoryMutableRecordId
            // gets the PelriLor owner visual and no click action; any other id takes the else
            // branch with the User visual.
            if(userProfile.pelriLorDirectoryMutableRecordId == queuedEntry.remoteId) {
                // The second positional argument is the minimum height, computed by iconSize from
                // this state.
                FileItem.Directory(
                    description = Description.Directory(
                        queuedEntry.name
                    ),
                    iconSize(
                        this
                    ),
                    onClick = null,
                    remoteId = queuedEntry.remoteId,
                    visual = Visual.Owner.PelriLor
                )

            } else {
                // onDirectoryClick takes no arguments, so the same callback serves every directory
                // and does not receive its remoteId.
                FileItem.Directory(
                    description = Description.Directory(
                        queuedEntry.name
                    ),
                    iconSize(
                        this
                    ),
                    onClick = onDirectoryClick,
                    remoteId = queuedEntry.remoteId,
                    visual = Visual.Owner.User
                )
            }
        }
        is DownloadState.QueuedState.InflateState.EnqueuedInflateState -> null
        is DownloadState.QueuedState.InflateState.RunningInflateState -> null
        is DownloadState.QueuedState.VerifyState.EnqueuedVerifyState -> null
        is DownloadState.QueuedState.VerifyState.RunningVerifyState -> null
        is DownloadState.QueuedState.ExtractState.EnqueuedExtractState -> null
        is DownloadState.QueuedState.ExtractState.RunningExtractState -> null
        is DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailQueueActiveState -> null
        is DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailDisseminationState -> null
        is DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailRunningState -> null
        is DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailSuccessState -> {
            // Name, size and remoteId all come from fileEntry; thumbnailPath is null when this
            // state carries no thumbnail, and the extension comes from uppercaseExtension on this
            // state.
            FileItem.File(
                description = Description.File(
                    fileEntry.name,
                    fileEntry.sizeInBytes
                ),
                minHeight = iconSize(this),
                onClick = null,
                visual = Visual.File(
                    extension = uppercaseExtension(),
                    thumbnailPath = thumbnail?.path
                ),
                remoteId = fileEntry.remoteId
            )
        }
        is DownloadState.ThumbnailedState.ThumbnailPendingState.ThumbnailEnqueuedState ->
            null
        is DownloadState.ThumbnailedState.ThumbnailPendingState.ThumbnailRunningPendingState ->
            null
        is DownloadState.ThumbnailedState.ThumbnailRetryState.ThumbnailRetryEnqueuedState ->
            null
        is DownloadState.ThumbnailedState.ThumbnailRetryState.ThumbnailRetryRunningState ->
            null
        is DownloadState.ThumbnailedState.NotDownloadedThumbnailState -> {
            // Name and remoteId are read from entry while the size is read from fileEntry.
            FileItem.File(
                description = Description.File(
                    entry.name,
                    fileEntry.sizeInBytes
                ),
                minHeight = iconSize(this),
                onClick = null,
                visual = Visual.File(
                    extension = uppercaseExtension(),
                    thumbnailPath = this.thumbnail?.path
                ),
                remoteId = entry.remoteId
            )
        }
        is DownloadState.ThumbnailedState.NotInflatedThumbnailState -> {
            // The size is passed as null, so this description carries no byte count.
            FileItem.File(
                description = Description.File(
                    entry.name,
                    null
                ),
                minHeight = iconSize(this),
                onClick = null,
                visual = Visual.File(
                    extension = uppercaseExtension(),
                    thumbnailPath = thumbnail?.path
                ),
                remoteId = entry.remoteId
            )
        }
        is DownloadState.ThumbnailedState.ThumbnailVerifyState.ThumbnailVerifyEnqueuedState ->
            null
        is DownloadState.ThumbnailedState.ThumbnailVerifyState.ThumbnailVerifyRunningState ->
            null
        is DownloadState.ThumbnailedState.ThumbnailExtractState.ThumbnailExtractEnqueuedState ->
            null
        is DownloadState.ThumbnailedState.ThumbnailExtractState.ThumbnailExtractRunningState ->
            null
        is DownloadState.ThumbnailedState.ThumbnailDecodeState.ThumbnailDecodeEnqueuedState ->
            null
        is DownloadState.ThumbnailedState.ThumbnailDecodeState.ThumbnailDecodeRunningState ->
            null
        is DownloadState.ThumbnailedState.ThumbnailResultState.ThumbnailFileEnqueuedState ->
            null
        is DownloadState.ThumbnailedState.ThumbnailResultState.ThumbnailFailureState ->
            null
        is DownloadState.ThumbnailedState.ThumbnailResultState.ThumbnailProgressState ->
            null
    }
}
