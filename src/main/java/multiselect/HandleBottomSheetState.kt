/*
 * Picks which bottom sheet to render from the nullable content value: edit content goes to the
 * multi-select sheet, retry content builds a sheet inline, and null renders nothing. Callers hold
 * the state; this composable only reads it and reports clicks and dismissal through callbacks.
 */
package multiselect

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import bottomsheet.BottomSheet
import bottomsheet.BottomSheetItem
import app.typography.Drawables
import pelrilor.MultiSelectStrings

@Composable
fun HandleBottomSheetState(
    bottomSheetContent: BottomSheetContent?,
    onDismiss: () -> Unit,
    onDiscardFailedFileUpload: () -> Unit,
    onMakeAvailableOfflineClicked: () -> Unit,
    onMakeOnlineOnlyClicked: () -> Unit,
    onMoveClicked: () -> Unit,
    onMoveToTrashClicked: () -> Unit,
    onRetryFailedFileUpload: () -> Unit,
    onSendCopyClicked: () -> Unit,
    onSetBottomSheetState: (BottomSheetContent?) -> Unit,
) {
    // The two dismiss paths differ: edit content hands dismissal to onDismiss, while the retry
    // sheet clears the state itself through onSetBottomSheetState.
    when (bottomSheetContent) {
        is BottomSheetContent.EditContent -> {
            // The flags in EditContent are passed on whole; the filtering happens inside
            // MultiSelectBottomSheet.
            MultiSelectBottomSheet(
                bottomSheetState = bottomSheetContent,
                onDismiss = onDismiss,
                onMakeAvailableOfflineClicked = onMakeAvailableOfflineClicked,
                onMakeOnlineOnlyClicked = onMakeOnlineOnlyClicked,
                onMoveClicked = onMoveClicked,
                onMoveToTrashClicked = onMoveToTrashClicked,
                onSendCopyClicked = onSendCopyClicked
            )
        }

        is BottomSheetContent.RetryUploadFailedContent -> BottomSheet(
            items = listOfNotNull(
                BottomSheetItem(
                    onClick = onRetryFailedFileUpload,
                    iconRes = Drawables.upload,
                    text = stringResource(MultiSelectStrings.retryFailedFileUpload)
                ).takeIf { bottomSheetContent.isRetryFailedFileUploadEnabled },
                BottomSheetItem(
                    onClick = onDiscardFailedFileUpload,
                    iconRes = Drawables.clear,
                    isHighlighted = false,
                    text = stringResource(MultiSelectStrings.discardFailedFileUpload)
                )
            ),
            // Dismissing resets the Bottom Sheet content.
            onDismiss = {
                onSetBottomSheetState(null)
            }
        )

        // Null is the cleared state that the retry sheet's dismiss sets, so no sheet is composed
        // after that dismissal.
        null -> {
            // Nothing to show.
        }
    }
}
