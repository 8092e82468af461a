/*
 * Shows the rename form of the shared directory name dialog, starting from the current name and
 * passing the edited name to onNameUpdated.
 */
package app.explorer.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.files.FileActionStrings

@Composable
fun RenameDirectoryDialog(
    consumeUiEvent: () -> Unit,
    existingName: String,
    onNameUpdated: (String) -> Unit,
) {
    // isRename is true and existingName is passed through, and the rename strings take the place
    // of the create strings.
    DirectoryNameUpdateDialog(
        title = stringResource(FileActionStrings.renameDirectoryTitle),
        isRename = true,
        consumeUiEvent = consumeUiEvent,
        existingName = existingName,
        onDirectoryNameEntered = onNameUpdated,
        contentPlaceholder = stringResource(FileActionStrings.renameDirectoryPlaceholder),
        onDismissLabel = stringResource(FileActionStrings.renameDirectoryConfirm),
    )
}
