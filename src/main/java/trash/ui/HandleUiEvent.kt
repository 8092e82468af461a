/*
 * Picks which trash dialog to draw for the current event and wires the caller's callbacks into it.
 * Each of the four dialog branches receives the same consumeUiEvent lambda alongside its own
 * confirm or stop callback. A null event draws nothing, so the caller decides whether a dialog is
 * on screen by setting or clearing trashEvent.
 */
package trash.ui

import androidx.compose.runtime.Composable
import app.trash.dialogs.CancelledDialog
import app.trash.dialogs.ConfirmedDialog
import app.trash.ui.RemoveAllFromTrashDialog
import app.trash.ui.RemoveFromTrashDialog
import app.trash2.TrashDialog

@Composable
internal fun HandleUiEvent(
    consumeUiEvent: () -> Unit,
    onRemoveAllFromTrashConfirmed: () -> Unit,
    onRemoveFromTrashConfirmed: (remoteId: String) -> Unit,
    onStopRemoveFromTrashConfirmed: () -> Unit,
    onStopRestoreFromTrashConfirmed: () -> Unit,
    trashEvent: TrashDialog.FileDialog?
) {
    when (trashEvent) {
        TrashDialog.FileDialog.Closed -> {
            RemoveAllFromTrashDialog(
                consumeUiEvent = consumeUiEvent,
                onConfirm = { onRemoveAllFromTrashConfirmed() }
            )
        }
        is TrashDialog.FileDialog.RemoveFromTrashDialog -> {
            // The event carries one file, so it is wrapped in a one-element list; on completion
            // only that file's remoteId is passed back to the caller.
            RemoveFromTrashDialog(
                consumeUiEvent = consumeUiEvent,
                files = listOf(trashEvent.file),
                onCompleted = { onRemoveFromTrashConfirmed(trashEvent.file.remoteId) }
            )
        }
        TrashDialog.FileDialog.Confirmed -> {
            ConfirmedDialog(
                consumeUiEvent = consumeUiEvent,
                onStopRemoveFromTrashConfirmed = onStopRemoveFromTrashConfirmed
            )
        }
        TrashDialog.FileDialog.Cancelled -> {
            CancelledDialog(
                consumeUiEvent = consumeUiEvent,
                onStopRestoreFromTrashConfirmed = onStopRestoreFromTrashConfirmed
            )
        }
        // With no pending event, no dialog is composed.
        null -> Unit
    }
}
