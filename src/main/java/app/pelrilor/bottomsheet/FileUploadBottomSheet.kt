/*
 * Shows a bottom sheet for a thumbnailed download-state entry with two actions, retry and discard.
 * Each action runs a callback supplied by the caller. Layout and dismissal are left to
 * FileSystemEntryBottomSheet.
 */
package app.pelrilor.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.filesystem3.DownloadState
import app.typography.Drawables
import bottomsheet.BottomSheetItem
import bottomsheet.FileSystemEntryBottomSheet
import app.files.ui2.FileUploadStrings as StringIds

/**
 * Every callback defaults to a no-op, so an item whose callback is omitted does nothing when
 * tapped; the first action is retry and the second is discard, which is the reverse of the
 * parameter order.
 */
@Composable
fun FileUploadBottomSheet(
    fileSystemEntry: DownloadState.ThumbnailedState,
    onSecondActionClick: () -> Unit = { },
    onFirstActionClick: () -> Unit = { },
    onDismiss: () -> Unit = { },
) {
    // Items show in list order: retry first, then discard, which is explicitly not highlighted.
    FileSystemEntryBottomSheet(
        entry = fileSystemEntry,
        onDismiss = onDismiss,
        items = listOf(
            BottomSheetItem(
                iconRes = Drawables.iconRetry,
                text = stringResource(StringIds.retry),
                onClick = onFirstActionClick,
            ),
            BottomSheetItem(
                iconRes = Drawables.iconDiscard,
                isHighlighted = false,
                text = stringResource(StringIds.discard),
                onClick = onSecondActionClick,
            ),
        )
    )
}
