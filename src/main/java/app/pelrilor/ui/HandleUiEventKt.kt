/*
 * Turns the current UiAction into a UI reaction: a dialog, a one-shot effect, or nothing. Every
 * outcome is a caller-supplied lambda, so the function keeps no state of its own. Each dialog
 * receives the relevant lambdas, usually consumeUiEvent plus a confirm callback. Where there is a
 * tracking callback, the confirm lambdas call it before the matching action callback. A null
 * action, or any action not listed, falls to the else branch and composes nothing.
 */
package app.pelrilor.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import app.files.ui.DisablePelriLorDialog
import app.ui.dialog.MoveToTrashDialog
import app.files.ui.FileAction.UiAction
import app.filesystem3.BackgroundWorkEntity.BackgroundWorkStatus
import pelrilor.StringIds
import app.explorer.dialog.RenameDirectoryDialog
import app.explorer.dialog.RenameFileDialog
import app.explorer.dialog.StopFileDownloadDialog
import app.explorer.dialog.StopMoveDialog
import app.explorer.dialog.StopMoveToTrashDialog
import app.explorer.dialog.failedFileDownloadDialog
import app.explorer.dialog.multipleFailedFileDownloadDialog
import app.explorer.dialog.multipleOngoingFileDownloadDialog
import app.explorer.dialog.ongoingFileDownloadDialog

@Composable
@Suppress("LongParameterList")
public fun HandleUiEvent(
    consumeUiEvent: () -> Unit,
    onDisablePelriLorConfirmed: () -> Unit,
    onMoveConfirmed: (List<String>, String) -> Unit,
    onMoveToTrashConfirmed: (String) -> Unit,
    onNavigateToSignOutScreen: () -> Unit,
    onRenameDirectoryConfirmed: (String, String) -> Unit,
    onRenameFileConfirmed: (String, String) -> Unit,
    onSendCopyCancelled: () -> Unit,
    onSendCopy: (List<String>) -> Unit,
    onStopFileDownloadConfirmed: () -> Unit,
    onStopMoveConfirmed: () -> Unit,
    onStopMoveToTrashConfirmed: () -> Unit,
    onTrackConfirmRenameClicked: () -> Unit,
    onTrackReDownloadClicked: () -> Unit,
    onTrackRenameClicked: () -> Unit,
    onTrackStopPelriLorClicked: () -> Unit,
    uiAction: UiAction?,
): Unit = when (uiAction) {
    is UiAction.DisablePelriLorDialog -> DisablePelriLorDialog(consumeUiEvent) {
        // The stop click is tracked first, and only then does the disable callback run.
        onTrackStopPelriLorClicked()
        onDisablePelriLorConfirmed()
    }

    is UiAction.BatchStatus.BatchFailure -> {
        // The failure status picks a title and text pair. For example, FAILURE_UNREACHABLE gives
        // the UNREACHABLE strings, while any unlisted status gives the NOT_FOUND title with a null
        // text.
        val (title, text) = when (uiAction.errorStatus) {
            BackgroundWorkStatus.FAILURE_DISSEMINATION_ONGOING -> stringResource(StringIds.DISSEMINATION_ONGOING_TITLE) to
                    stringResource(StringIds.DISSEMINATION_ONGOING_TEXT)

            BackgroundWorkStatus.FAILURE_NOT_ENOUGH_PEERS -> stringResource(StringIds.NOT_ENOUGH_PEERS_TITLE) to
                    stringResource(StringIds.NOT_ENOUGH_PEERS_TEXT)

            BackgroundWorkStatus.FAILURE_UNREACHABLE -> stringResource(StringIds.UNREACHABLE_TITLE) to
                    stringResource(StringIds.UNREACHABLE_TEXT)

            else -> stringResource(StringIds.NOT_FOUND_TITLE) to null
        }
        // Only the cancel callback is passed, so a single batch failure offers no resend path,
        // unlike the multi-file failure below.
        failedFileDownloadDialog(title, text, onSendCopyCancelled)
    }

    is UiAction.BatchStatus.FilesStatus.Failure -> multipleFailedFileDownloadDialog(onSendCopyCancelled) {
        onTrackReDownloadClicked()
        // After the re-download click is tracked, the same record ids from the failed action are
        // sent again.
        onSendCopy(uiAction.mutableRecordIds)
    }

    is UiAction.BatchStatus.FilesStatus.Ongoing -> multipleOngoingFileDownloadDialog(
        uiAction.initialNumberOfFilesToDownload,
        uiAction.numberOfFilesEffectivelyDownloaded,
        uiAction.numberOfSelectedFiles,
        uiAction.progress,
        uiAction.sizeInBytes,
        onSendCopyCancelled,
    )

    is UiAction.BatchStatus.ItemStatus.Ongoing -> ongoingFileDownloadDialog(
        uiAction.name,
        uiAction.progress,
        uiAction.sizeInBytes,
        onSendCopyCancelled,
    )

    is UiAction.Move -> {
        // No dialog here: the action is consumed and the move starts straight away from an
        // effect keyed on the action.
        LaunchedEffect(uiAction) {
            // The effect is keyed on uiAction, so it runs once per distinct action, and
            // recompositions with the same action do not repeat the move. The action is consumed
            // before the move callback runs.
            consumeUiEvent()
            onMoveConfirmed(
                uiAction.sourceFileSystemEntryIds,
                uiAction.volumeMutableRecordId,
            )
        }
    }

    is UiAction.MoveToTrashDialog -> MoveToTrashDialog(consumeUiEvent, listOf(uiAction.file)) {
        // The dialog gets a one-element list, and confirming passes only that file's remoteId.
        onMoveToTrashConfirmed(uiAction.file.remoteId)
    }

    is UiAction.RenameDirectoryDialog -> {
        // The rename click is tracked once when the dialog is first composed; the confirmation is
        // tracked separately.
        LaunchedEffect(uiAction) { onTrackRenameClicked() }
        // The current name is handed to the dialog. The confirm lambda receives the entered name
        // as `it` and pairs it with the directory's remoteId.
        RenameDirectoryDialog(consumeUiEvent, uiAction.directory.name) {
            onTrackConfirmRenameClicked()
            onRenameDirectoryConfirmed(uiAction.directory.remoteId, it)
        }
    }

    is UiAction.RenameFileDialog -> {
        // This follows the same order as the directory rename: track the click once per action,
        // then track the confirm before renaming by remoteId.
        LaunchedEffect(uiAction) { onTrackRenameClicked() }
        RenameFileDialog(consumeUiEvent, uiAction.file.name) {
            onTrackConfirmRenameClicked()
            onRenameFileConfirmed(uiAction.file.remoteId, it)
        }
    }

    // Keyed on Unit, this runs once while this branch stays composed. Unlike Move, it never calls
    // consumeUiEvent.
    UiAction.NavigateToSignOutScreen -> LaunchedEffect(Unit) {
        onNavigateToSignOutScreen()
    }

    // Each stop dialog receives consumeUiEvent and its confirm callback directly, with no tracking
    // step.
    UiAction.StopFileDownloadDialog -> StopFileDownloadDialog(consumeUiEvent, onStopFileDownloadConfirmed)
    UiAction.StopMoveDialog -> StopMoveDialog(consumeUiEvent, onStopMoveConfirmed)
    UiAction.StopMoveToTrashDialog -> StopMoveToTrashDialog(consumeUiEvent, onStopMoveToTrashConfirmed)

    else -> Unit
}
