package app.pelrilor.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.filesystem3.DownloadState
import app.typography.Drawables
import bottomsheet.BottomSheetItem
import bottomsheet.FileSystemEntryBottomSheet
import pelrilor.StringIds

/**
 * onFirstActionClick retries and onSecondActionClick discards, matching the item order below; each
 * defaults to a no-op, so an omitted handler leaves its item shown but inert.
 */
@Composable
fun FileUploadBottomSheet(
    fileSystemEntry: DownloadState.ThumbnailedState,
    onSecondActionClick: () -> Unit = { },
    onFirstActionClick: () -> Unit = { },
    onDismiss: () -> Unit = { },
) {
    FileSystemEntryBottomSheet(
        fileSystemEntry = fileSystemEntry,
        onDismiss = onDismiss,
        bottomSheetItems = listOf(
            BottomSheetItem(
                drawableRes = Drawables.retryIcon,
                title = stringResource(StringIds.retryUpload),
                onClick = onFirstActionClick,
            ),
            BottomSheetItem(
                drawableRes = Drawables.discardIcon,
                isSelected = false,
                title = stringResource(StringIds.discardUpload),
                onClick = onSecondActionClick,
            ),
        )
    )
}
