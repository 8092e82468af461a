/*
 * Renames a file through NameUpdateDialog instead of the directory dialog, so this dialog supplies
 * its own error messages for names that fail validation, plus a test tag for UI tests.
 */
package app.explorer.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.files.FileActionStrings

@Composable
fun RenameFileDialog(
    consumeUiEvent: () -> Unit,
    existingName: String,
    onDirectoryNameEntered: (String) -> Unit,
) {
    // The resultMessage lambda is composable, because it calls stringResource.
    NameUpdateDialog(
        title = stringResource(FileActionStrings.renameFileTitle),
        isRename = true,
        consumeUiEvent = consumeUiEvent,
        resultMessage = { result ->
            when (result) {
                ValidationState.InvalidState.InvalidCharacters -> stringResource(FileActionStrings.invalidCharactersError)
                ValidationState.InvalidState.Empty -> stringResource(FileActionStrings.emptyNameError)
                ValidationState.InvalidState.TooLong -> stringResource(FileActionStrings.tooLongNameError)
            }
        },
        existingName = existingName,
        onDirectoryNameEntered = onDirectoryNameEntered,
        testTag = "RENAME_FILE_DIALOG_UPDATE_FILE_TEST_TAG",
        contentPlaceholder = stringResource(FileActionStrings.fileNamePlaceholder),
        onDismissLabel = stringResource(FileActionStrings.renameFileConfirm),
    )
}
