/*
 * Turns the current bottom sheet state into a visible sheet. An EditContent opens the multi-select
 * sheet, a RetryUploadFailedContent builds a retry and discard sheet in place, and null shows
 * nothing. Dismissing either sheet reports null back through onSetBottomSheetState, so the
 * caller's state is what closes the sheet, and this composable keeps no state of its own.
 */
package app.explorer.multiselect2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.files.ui2.FileUploadStrings
import app.typography.Drawables
import bottomsheet.BottomSheet
import bottomsheet.BottomSheetItem

/**
 * Action callbacks are passed through untouched; only dismissal is wrapped, so that it clears the
 * state.
 */
@Composable
fun HandleBottomSheetState(
    bottomSheetContent: BottomSheetContent?,
    onDiscardFailedFileUpload: () -> Unit,
    onMakeAvailableOfflineClicked: () -> Unit,
    onMakeOnlineOnlyClicked: () -> Unit,
    onMoveClicked: () -> Unit,
    onMoveToTrashClicked: () -> Unit,
    onRetryFailedFileUpload: () -> Unit,
    onSendCopyClicked: () -> Unit,
    onSetBottomSheetState: (BottomSheetContent?) -> Unit,
) {
    when (bottomSheetContent) {
        is BottomSheetContent.EditContent -> {
            MultiSelectBottomSheet(
                bottomSheetState = bottomSheetContent,
                onDismiss = { onSetBottomSheetState(null) },
                onMakeAvailableOfflineClicked = onMakeAvailableOfflineClicked,
                onMakeOnlineOnlyClicked = onMakeOnlineOnlyClicked,
                onMoveClicked = onMoveClicked,
                onMoveToTrashClicked = onMoveToTrashClicked,
                onSendCopyClicked = onSendCopyClicked,
            )
        }

        is BottomSheetContent.RetryUploadFailedContent -> {
            val retryFailedFileUpload = BottomSheetItem(
                onRetryFailedFileUpload,
                Drawables.iconRetry,
                text = stringResource(FileUploadStrings.retry)
            )
            // The third positional argument is false here, while the retry item leaves that
            // parameter at its default.
            val discardFailedFileUpload = BottomSheetItem(
                onDiscardFailedFileUpload,
                Drawables.iconDiscard,
                false,
                stringResource(FileUploadStrings.discard)
            )
            // Retry is listed before discard, and only while the state's retry flag is set.
            val bottomSheetItems =
                listOfNotNull(
                    retryFailedFileUpload.takeIf { bottomSheetContent.isRetryFailedFileUploadEnabled },
                    discardFailedFileUpload,
                )
            // Discard is always present, so this sheet has one or two items; e.g. a cleared retry
            // flag leaves discard alone.
            BottomSheet(
                items = bottomSheetItems,
                onDismiss = {
                    onSetBottomSheetState(null)
                },
            )
        }

        // With no content nothing is composed, so a sheet shown on an earlier recomposition leaves
        // the composition.
        null -> {}
    }
}
