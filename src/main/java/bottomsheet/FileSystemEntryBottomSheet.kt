/*
 * Renders a bottom sheet for one download entry: a header row with a visual, the entry's name and
 * an optional size, placed above the caller's action items. FileSystemEntryBottomSheet builds the
 * header only when an entry is given. The header picks its leading visual by matching the entry's
 * exact DownloadState subtype: a spinner, a folder icon or a file thumbnail. A file thumbnail's
 * model comes from toItemModel, which falls back to a default visual when no thumbnail path is
 * known. The spinner, the icon and the thumbnail are each sized to 48 dp, so the header keeps the
 * same width whatever the state.
 */
package bottomsheet

import app.filesystem3.DownloadState
import app.filesystem3.DownloadState.QueuedState
import app.filesystem3.DownloadState.ThumbnailedState
import app.filesystem3.DownloadState.ThumbnailedState.NotDownloadedThumbnailState
import app.filesystem3.DownloadState.ThumbnailedState.NotInflatedThumbnailState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailDecodeState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailExtractState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailPendingState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailQueueState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailResultState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailRetryState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailVerifyState
import app.filesystem3.Item
import app.meldarix.VisualComposable
import app.typography.AppTheme
import app.typography.LayoutMode
import app.ui.composables.LoadingIndicator
import app.ui.composables.ResolvedFile
import app.ui.composables.Thumbnail
import app.ui.composables.ThumbnailSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.file.description.FileRowSubtitleWithSize as fileSubtitleWithSize

/**
 * With a null entry the let yields null, so BottomSheet gets no header and shows only the items.
 * Otherwise the header is passed as a composable lambda.
 */
@Composable
fun FileSystemEntryBottomSheet(
    entry: DownloadState?,
    items: List<BottomSheetItem>,
    onDismiss: () -> Unit
) = BottomSheet(
    header = entry?.let { e ->
        {
            // e is the non-null entry captured by let, so the header never receives null.
            FileSystemEntryBottomSheetHeader(e)
        }
    },
    items = items,
    onDismiss = onDismiss
)


@Composable
fun FileSystemEntryBottomSheetHeader(
    entry: DownloadState,

    ) {

    // Centering vertically keeps the visual aligned with the text column, which holds one or two
    // title lines plus an optional subtitle.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // This spacer pairs with the 28 dp spacer at the row's end, giving equal padding on both
        // edges.
        Spacer(Modifier.size(28.dp))
        // The visual is chosen from the entry's current state, so it changes from spinner to icon
        // or thumbnail as the entry moves between states.
        Visual(entry)
        Spacer(Modifier.size(22.dp))
        // weight(1f) gives the column the width left after the spacers and the 48 dp visual. Long
        // names then ellipsize instead of pushing the trailing spacer out of the row.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The name is capped at two lines, and any overflow ends in an ellipsis.
            Text(
                text = entry.entry.name,
                color = AppTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTheme.typography.title
            )
            val item=entry.entry
            // The smart cast lets sizeInBytes be read. Every other item type shows only its name,
            // with no subtitle.
            if (item is Item.FileItem.SizedFileItem) {
                // The byte count is shown through fileSubtitleWithSize, using the list-mode layout
                // and the secondary text color.
                fileSubtitleWithSize(LayoutMode.ListMode, AppTheme.colors.textSecondary, item.sizeInBytes)
            }
        }
        Spacer(Modifier.size(28.dp))
    }
}


// Entries still being processed show a spinner; finished ones show a folder icon or a file thumbnail.
@Composable
fun Visual(entry: DownloadState) = when (entry) {
    is QueuedState.ActiveState.EnqueuedActiveState ->  Loading()
    is QueuedState.ActiveState.RunningActiveState -> Loading()
    is QueuedState.ScanState.EnqueuedScanState -> Loading()
    is QueuedState.ScanState.RunningScanState ->  Loading()
    is QueuedState.RetryState.EnqueuedRetryState ->  Loading()
    is QueuedState.RetryState.RunningRetryState ->  Loading()
    is QueuedState.NotDownloadedState -> Directory()
    is QueuedState.InflateState.EnqueuedInflateState ->   Loading()
    is QueuedState.InflateState.RunningInflateState ->  Loading()
    is QueuedState.VerifyState.EnqueuedVerifyState -> Loading()
    is QueuedState.VerifyState.RunningVerifyState ->  Loading()
    is QueuedState.ExtractState.EnqueuedExtractState -> Loading()
    is QueuedState.ExtractState.RunningExtractState ->  Loading()
    is ThumbnailQueueState.ThumbnailQueueActiveState ->  Loading()
    is ThumbnailQueueState.ThumbnailDisseminationState ->  File(entry)
    is ThumbnailQueueState.ThumbnailRunningState ->  Loading()
    is ThumbnailQueueState.ThumbnailSuccessState ->  File(entry)
    is ThumbnailPendingState.ThumbnailEnqueuedState ->  Loading()
    is ThumbnailPendingState.ThumbnailRunningPendingState ->  Loading()
    is ThumbnailRetryState.ThumbnailRetryEnqueuedState ->  Loading()
    is ThumbnailRetryState.ThumbnailRetryRunningState ->  Loading()
    is NotDownloadedThumbnailState ->  File(entry)
    is NotInflatedThumbnailState ->   File(entry)
    is ThumbnailVerifyState.ThumbnailVerifyEnqueuedState ->  Loading()
    is ThumbnailVerifyState.ThumbnailVerifyRunningState ->  Loading()
    is ThumbnailExtractState.ThumbnailExtractEnqueuedState ->  Loading()
    is ThumbnailExtractState.ThumbnailExtractRunningState ->  Loading()
    is ThumbnailDecodeState.ThumbnailDecodeEnqueuedState ->  Loading()
    is ThumbnailDecodeState.ThumbnailDecodeRunningState ->  Loading()
    is ThumbnailResultState.ThumbnailFileEnqueuedState ->  Loading()
    is ThumbnailResultState.ThumbnailFailureState -> File(entry)
    is ThumbnailResultState.ThumbnailProgressState ->  Loading()
}

@Composable
fun Directory() {
    // Color.Unspecified keeps the vector's own colors, and the null contentDescription gives the
    // icon no accessibility label.
    Icon(
        imageVector = ImageVector.vectorResource(id = VisualComposable.folderIconRes()),
        contentDescription = null,
        modifier = Modifier.size(48.dp),
        tint = Color.Unspecified
    )

}

/**
 * This takes a ThumbnailedState, so Visual can only route thumbnailed subtypes here. The uppercase
 * extension is passed as the name, which toItemModel hands to either ResolvedFile variant. With no
 * thumbnail path, the model becomes ResolvedFile.Defaulted with SMALL size and that extension.
 */
@Composable
fun File(
    entry: ThumbnailedState,
) = Thumbnail(
    modifier = Modifier.size(48.dp),
    state = entry.toItemModel(
        VisualComposable.uppercaseExtension(entry),
        ThumbnailSize.SMALL,
    )
)

/**
 * The 2 dp stroke keeps the spinner light inside the same 48 dp footprint as the icon and the
 * thumbnail.
 */
@Composable
fun Loading() = LoadingIndicator(
    modifier = Modifier.size(48.dp),
    strokeWidth = 2.dp
)

// Without a known thumbnail path the default visual for the name is used.
fun ThumbnailedState.toItemModel(name: String?, size: ThumbnailSize) =
    (thumbnail?.path.let { path ->
        if (path == null) ResolvedFile.Defaulted(size, name)
        else ResolvedFile.Actual(size, name, path)
    })
