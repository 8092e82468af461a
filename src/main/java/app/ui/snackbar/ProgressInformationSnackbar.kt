/*
 * Picks which progress snackbar to show from visibility, a storage-full flag and the current and
 * total counts. Nothing is shown unless the snackbar is visible and total is above zero. Storage
 * full takes priority over progress. Otherwise a current count below total shows the in-progress
 * snackbar, and any other case shows the completion snackbar with total as its count.
 */
package app.ui.snackbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.filesystem3.ProgressInformation

// Displays a snackbar with progress information.
@Composable
fun ProgressInformationSnackbar(
    modifier: Modifier = Modifier,
    dismissStorageFullPromptBanner: () -> Unit,
    visible: Boolean,
    storageFull: Boolean,
    onCancelClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    onLearnMoreClicked: () -> Unit,
    onStorageFullFaqClicked: () -> Unit,
    progressInformation: ProgressInformation,
) {
    // A total of 0 renders nothing, even when visible is true.
    if (visible && progressInformation.total > 0) {
        if (storageFull) {
            // The combined close action is remembered by both callbacks, so a new lambda is built
            // only when one of them changes; it calls onCloseClicked and then dismisses the
            // storage-full banner.
            val onCloseClicked1 =
                remember(onCloseClicked, dismissStorageFullPromptBanner) {
                    {
                        onCloseClicked()
                        dismissStorageFullPromptBanner()
                    }
                }
            StorageFullSnackbar(
                modifier = modifier,
                onCloseClicked = onCloseClicked1,
                onStorageFullFaqClicked = onStorageFullFaqClicked,
                total = progressInformation.total,
                current = progressInformation.current,
            )
        } else {
            when {
                // For example, current 3 of total 10 shows progress, while 10 of 10, or a current
                // above total, falls through to the completion snackbar.
                progressInformation.current < progressInformation.total ->
                    ProgressSnackbar(
                        modifier = modifier,
                        onCancelClicked = onCancelClicked,
                        total = progressInformation.total,
                        current = progressInformation.current,
                    )

                else ->
                    CompletionSnackbar(
                        modifier = modifier,
                        onCloseClicked = onCloseClicked,
                        onLearnMoreClicked = onLearnMoreClicked,
                        count = progressInformation.total,
                    )
            }
        }
    }
}
