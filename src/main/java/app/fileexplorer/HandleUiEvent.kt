/*
 * Turns the current UI effect into the dialog or one-off action that presents it, and wires each
 * dialog's buttons to the callbacks the caller supplies. The caller owns the effect and passes it
 * in as uiEvent; consumeUiEvent is handed to most dialogs and called directly for Move, which lets
 * the caller clear it. Confirm callbacks forward the ids and names taken from the effect, often
 * after a tracking callback. Move and sign-out navigation run inside LaunchedEffect rather than as
 * dialogs, and a null effect shows nothing.
 */
package app.fileexplorer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import app.explorer.dialog.CreateDirectoryDialog
import app.explorer.dialog.NotEnoughLocalSpaceDialog
import app.explorer.dialog.RenameDirectoryDialog
import app.explorer.dialog.RenameFileDialog
import app.explorer.dialog.StopFileDownloadDialog
import app.explorer.dialog.StopMoveDialog
import app.explorer.dialog.StopMoveToTrashDialog
import app.explorer.dialog.failedFileDownloadDialog
import app.explorer.dialog.multipleFailedFileDownloadDialog
import app.explorer.dialog.multipleOngoingFileDownloadDialog
import app.explorer.dialog.ongoingFileDownloadDialog
import app.files.FileActionStrings
import app.files.ui2.FileAction.FileEffect
import app.filesystem3.BackgroundWorkEntity.BackgroundWorkStatus
import app.ui.dialog.moveToTrashDialog
import com.cyrelor.android.modules.logger.di.Log

/**
 * What appears depends only on uiEvent. Because this is composable, any call placed directly in a
 * branch body runs again on every recomposition while that effect is current.
 */
@Composable
@Suppress("ktlint:standard:function-naming", "ktlint:standard:backing-property-naming")
fun HandleUiEvent(
    consumeUiEvent: () -> Unit,
    onCreateDirectoryNameEntered: (directoryName: String) -> Unit,
    onMoveConfirmed: (sourceFileSystemEntryRemoteId: List<String>, destinationVolumeMutableRecordId: String) -> Unit,
    onMoveToTrashConfirmed: (fileRemoteId: String) -> Unit,
    onNavigateToSignOutScreen: () -> Unit,
    onRenameDirectoryConfirmed: (directoryRemoteId: String, directoryName: String) -> Unit,
    onRenameFileConfirmed: (fileRemoteId: String, fileName: String) -> Unit,
    onSendCopyCancelled: () -> Unit,
    onSendCopy: (downloadedFileSystemEntryIds: List<String>) -> Unit,
    onStopFileDownloadConfirmed: () -> Unit,
    onStopMoveConfirmed: () -> Unit,
    onStopMoveToTrashConfirmed: () -> Unit,
    onTrackConfirmRenameClicked: () -> Unit,
    onTrackReDownloadClicked: () -> Unit,
    onTrackRenameClicked: () -> Unit,
    uiEvent: FileEffect?,
) {
    // The when is used only for its branches' UI and calls. Any effect not listed falls to else
    // and renders nothing.
    when (uiEvent) {
        FileEffect.IdleEffect -> {
            // The idle effect opens the create-directory dialog. The entered name is forwarded
            // unchanged.
            CreateDirectoryDialog(
                consumeUiEvent = consumeUiEvent,
                onDirectoryNameEntered = { directoryName -> onCreateDirectoryNameEntered(directoryName) },
            )
        }
        is FileEffect.BatchState.BatchFailure -> {
            // Logs the effect and its failure status at info level before the dialog text is
            // chosen.
            Log.i("[FILE_OPERATION] Handling download error: $uiEvent triggered by ${uiEvent.errorStatus}")
            // Builds a (title, nullable message) pair. For example, FAILURE_UNREACHABLE gives the
            // unreachable title and message, while FAILURE_NOT_FOUND and any unlisted status give
            // the not-found title with a null message.
            val (title, message) =
                when (uiEvent.errorStatus) {
                    BackgroundWorkStatus.FAILURE_NOT_FOUND ->
                        stringResource(FileActionStrings.NOT_FOUND_TITLE) to null

                    BackgroundWorkStatus.FAILURE_DISSEMINATION_ONGOING ->
                        stringResource(FileActionStrings.DISSEMINATION_ONGOING_TITLE) to
                            stringResource(FileActionStrings.DISSEMINATION_ONGOING_MESSAGE)

                    BackgroundWorkStatus.FAILURE_NOT_ENOUGH_PEERS ->
                        stringResource(FileActionStrings.NOT_ENOUGH_PEERS_TITLE) to
                            stringResource(FileActionStrings.NOT_ENOUGH_PEERS_MESSAGE)

                    BackgroundWorkStatus.FAILURE_UNREACHABLE ->
                        stringResource(FileActionStrings.UNREACHABLE_TITLE) to
                            stringResource(FileActionStrings.UNREACHABLE_MESSAGE)

                    else ->
                        stringResource(FileActionStrings.NOT_FOUND_TITLE) to null
                }
            // Dismissal goes to onSendCopyCancelled, the same callback the download progress
            // dialogs use for cancel.
            failedFileDownloadDialog(
                title = title,
                message = message,
                onDismiss = onSendCopyCancelled,
            )
        }
        is FileEffect.BatchState.DownloadState.Failure -> {
            // Confirming first records the re-download click, then resends the batch's own
            // mutableRecordIds, so the retry covers the same entries.
            multipleFailedFileDownloadDialog(
                onDismiss = onSendCopyCancelled,
                onConfirm = {
                    onTrackReDownloadClicked()
                    onSendCopy(uiEvent.mutableRecordIds)
                },
            )
        }
        is FileEffect.BatchState.DownloadState.Ongoing -> {
            // Counts, progress and byte size pass straight from the effect to the dialog with no
            // conversion.
            multipleOngoingFileDownloadDialog(
                initialFiles = uiEvent.initialNumberOfFilesToDownload,
                downloadedFiles = uiEvent.numberOfFilesEffectivelyDownloaded,
                selectedFiles = uiEvent.numberOfSelectedFiles,
                fileProgress = uiEvent.progress,
                currentSize = uiEvent.sizeInBytes,
                onCancel = onSendCopyCancelled,
            )
        }
        is FileEffect.BatchState.ImportState.Ongoing -> {
            // Single-file variant for an import, showing the file's name instead of batch counts.
            ongoingFileDownloadDialog(
                fileName = uiEvent.name,
                fileProgress = uiEvent.progress,
                currentSize = uiEvent.sizeInBytes,
                onCancel = onSendCopyCancelled,
            )
        }
        is FileEffect.SpaceCheck.NotEnoughLocalSpaceDialog -> {
            // Shows how many files were affected, taken from the effect.
            NotEnoughLocalSpaceDialog(consumeUiEvent = consumeUiEvent, count = uiEvent.numberOfFiles)
        }
        is FileEffect.Move -> {
            // Consume the uiEvent first
            consumeUiEvent()
            // The move callback runs from a coroutine after composition. Keying on Unit stops a
            // recomposition in this branch from launching it a second time. The consumeUiEvent
            // call above, by contrast, runs on each composition of this branch.
            LaunchedEffect(Unit) {
                onMoveConfirmed(uiEvent.sourceFileSystemEntryIds, uiEvent.volumeMutableRecordId)
            }
        }
        is FileEffect.MoveToTrashDialog -> {
            // The dialog takes a list, so the single file is wrapped. Confirming sends only that
            // file's remoteId.
            val files = listOf(uiEvent.file)
            moveToTrashDialog(
                onDismiss = consumeUiEvent,
                fileNames = files,
                onConfirm = { onMoveToTrashConfirmed(uiEvent.file.remoteId) },
            )
        }
        is FileEffect.RenameDirectoryDialog -> {
            // This tracking call sits in the composable body, so it fires on each recomposition
            // while this effect is shown, not just once.
            onTrackRenameClicked()
            RenameDirectoryDialog(
                consumeUiEvent = consumeUiEvent,
                existingName = uiEvent.directory.name,
                onNameUpdated = { directoryName ->
                    onTrackConfirmRenameClicked()
                    onRenameDirectoryConfirmed(
                        uiEvent.directory.remoteId,
                        directoryName,
                    )
                },
            )
        }
        is FileEffect.RenameFileDialog -> {
            // Same tracking behaviour as the directory branch. The dialog's onDirectoryNameEntered
            // parameter receives the new file name here, which is sent with the file's remoteId.
            onTrackRenameClicked()
            RenameFileDialog(
                consumeUiEvent = consumeUiEvent,
                existingName = uiEvent.file.name,
                onDirectoryNameEntered = { fileName ->
                    onTrackConfirmRenameClicked()
                    onRenameFileConfirmed(
                        uiEvent.file.remoteId,
                        fileName,
                    )
                },
            )
        }
        // Navigation to sign-out runs once via LaunchedEffect. No consumeUiEvent call is made in
        // this branch.
        FileEffect.CancelEffect -> {
            LaunchedEffect(Unit) {
                onNavigateToSignOutScreen()
            }
        }
        // The refresh effect opens the stop-download dialog, and completing it calls
        // onStopFileDownloadConfirmed.
        FileEffect.RefreshEffect -> {
            StopFileDownloadDialog(
                consumeUiEvent = consumeUiEvent,
                onCompleted = { onStopFileDownloadConfirmed() },
            )
        }
        // The loading effect opens the stop-move dialog, which reports completion through
        // onStopMoveConfirmed.
        FileEffect.LoadingEffect -> {
            StopMoveDialog(
                consumeUiEvent = consumeUiEvent,
                onCompleted = { onStopMoveConfirmed() },
            )
        }
        // The empty effect opens the stop-move-to-trash dialog, which reports completion through
        // onStopMoveToTrashConfirmed.
        FileEffect.EmptyEffect -> {
            StopMoveToTrashDialog(
                consumeUiEvent = consumeUiEvent,
                onCompleted = { onStopMoveToTrashConfirmed() },
            )
        }
        // A null effect means nothing is pending, so nothing is drawn.
        null -> {}
        else -> {}
    }
}
