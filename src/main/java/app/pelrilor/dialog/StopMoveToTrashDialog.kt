/*
 * Shows an alert dialog whose title, header, description and confirm label all come from string
 * resources.
 */
package app.pelrilor.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.composables.ButtonVariant
import app.ui.composables.alertDialogWithButton
import pelrilor.StringIds

@Composable
fun StopMoveToTrashDialog(
    consumeUiEvent: () -> Unit,
    onCompleted: () -> Unit,
) {
    val titleText = ButtonVariant.Text(stringResource(StringIds.stopMoveToTrashTitle))
    val headerString = stringResource(StringIds.stopMoveToTrashHeader)
    val descriptionString = stringResource(StringIds.stopMoveToTrashDescription)
    // Confirming calls consumeUiEvent first and then onCompleted, while dismissing calls only
    // consumeUiEvent, so either button consumes the event once and only confirming goes on to
    // onCompleted.
    val onConfirmClick = {
        consumeUiEvent()
        onCompleted()
    }

    alertDialogWithButton(
        title = titleText,
        headerText = headerString,
        descriptionText = descriptionString,
        onConfirmClick = onConfirmClick,
        onDismissClick = { consumeUiEvent() },
        confirmButtonText = stringResource(StringIds.stopMoveToTrashConfirm)
    )
}
