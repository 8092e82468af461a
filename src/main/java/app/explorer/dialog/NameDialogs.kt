package app.explorer.dialog

import androidx.compose.runtime.Composable
import app.pelrilor.dialog.NameValidationResult

/**
 * The explorer's name dialogs, under the names and parameters its dialogs call them by, drawn by
 * app.pelrilor.dialog's name dialog (validation while typing, confirm enabled only for a valid
 * name; for a rename the unchanged existing name may be confirmed at once).
 */
@Composable
fun DirectoryNameUpdateDialog(
    title: String,
    isRename: Boolean,
    consumeUiEvent: () -> Unit,
    existingName: String,
    onDirectoryNameEntered: (String) -> Unit,
    contentPlaceholder: String,
    onDismissLabel: String,
) = app.pelrilor.dialog.DirectoryNameUpdateDialog(
    buttonConfirmLabel = onDismissLabel,
    isInitialConfirmEnabled = isRename,
    consumeUiEvent = consumeUiEvent,
    existingName = existingName,
    onNameUpdated = onDirectoryNameEntered,
    placeholder = contentPlaceholder,
    title = title,
)

@Composable
fun NameUpdateDialog(
    title: String,
    isRename: Boolean,
    consumeUiEvent: () -> Unit,
    resultMessage: @Composable (ValidationState.InvalidState) -> String,
    existingName: String,
    onDirectoryNameEntered: (String) -> Unit,
    testTag: String,
    contentPlaceholder: String,
    onDismissLabel: String,
) = app.pelrilor.dialog.NameUpdateDialog(
    buttonConfirmLabel = onDismissLabel,
    isInitialConfirmEnabled = isRename,
    consumeUiEvent = consumeUiEvent,
    errorLabelMapping = { result -> resultMessage(result.toValidationState()) },
    existingName = existingName,
    onNameUpdated = onDirectoryNameEntered,
    positiveButtonTestTag = testTag,
    placeholder = contentPlaceholder,
    title = title,
)

/** The explorer's name of a validation failure. */
fun NameValidationResult.InvalidNameResult.toValidationState(): ValidationState.InvalidState = when (this) {
    NameValidationResult.InvalidNameResult.InvalidCharacters -> ValidationState.InvalidState.InvalidCharacters
    NameValidationResult.InvalidNameResult.EmptyName -> ValidationState.InvalidState.Empty
    NameValidationResult.InvalidNameResult.NameTooLong -> ValidationState.InvalidState.TooLong
}
