/*
 * Shows the create-folder form of the shared directory name dialog, with its title, placeholder
 * and button label taken from FileActionStrings and an empty starting name.
 */
package app.explorer.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.files.FileActionStrings

@Composable
fun CreateDirectoryDialog(
    consumeUiEvent: () -> Unit = { },
    onDirectoryNameEntered: (String) -> Unit = { },
) {
    // Both callbacks default to no-ops, so callers may leave them out.
    DirectoryNameUpdateDialog(
        title = stringResource(FileActionStrings.createDirectoryTitle),
        isRename = false,
        consumeUiEvent = consumeUiEvent,
        existingName = "",
        onDirectoryNameEntered = onDirectoryNameEntered,
        contentPlaceholder = stringResource(FileActionStrings.createDirectoryPlaceholder),
        onDismissLabel = stringResource(FileActionStrings.createDirectoryConfirm),
    )
}
