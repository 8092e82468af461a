/*
 * Shows a rename dialog by filling the shared NameUpdateDialog with rename-specific strings and a
 * test tag, and supplies the mapping from each invalid-name result to its error text.
 */
package app.pelrilor.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import pelrilor.StringIds

@Composable
internal fun RenameFileDialog(
    consumeUiEvent: () -> Unit,
    existingName: String,
    onDirectoryNameEntered: (String) -> Unit,
) {
    NameUpdateDialog(
        title = stringResource(StringIds.renameFileDialogTitle),
        subtitleText = true,
        consumeUiEvent = consumeUiEvent,
        getInvalidNameErrorMessage = { validationMessage(it) },
        existingName = existingName,
        onDirectoryNameEntered = onDirectoryNameEntered,
        testTag = "RENAME_FILE_DIALOG_UPDATE_FILE_TEST_TAG",
        submitButtonText = stringResource(StringIds.renameFileDialogSubmit),
        submitButtonContentDescription = stringResource(StringIds.renameFileDialogSubmitDescription),
    )
}

@Composable
private fun validationMessage(result: NameValidationResult.InvalidNameResult) =
    when (result) {
        is NameValidationResult.InvalidNameResult.EmptyName -> stringResource(StringIds.nameErrorEmpty)
        is NameValidationResult.InvalidNameResult.InvalidCharacters -> stringResource(StringIds.nameErrorInvalidCharacters)
        is NameValidationResult.InvalidNameResult.NameTooLong -> stringResource(StringIds.nameErrorTooLong)
    }
