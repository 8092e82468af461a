/*
 * Warns that local storage is too low, using a warning alert that has a single confirm button.
 */
package app.explorer.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import app.ui.composables.AlertDialogWarning
import files.FileActionLabels
import app.files.FileActionStrings

@Composable
fun NotEnoughLocalSpaceDialog(
    consumeUiEvent: () -> Unit,
    count: Int,
) {
    // No dismiss button title is given, and confirming only calls consumeUiEvent;
    // pluralStringResource uses count both to pick the plural form and as the format argument, so
    // count 3 picks the "other" form and inserts 3.
    AlertDialogWarning(
        title = stringResource(FileActionStrings.notEnoughLocalSpaceTitle),
        description = stringResource(FileActionStrings.notEnoughLocalSpaceMessage),
        dismissButtonTitle = null,
        dismissable = true,
        onConfirm = { consumeUiEvent() },
        confirmButtonTitle = pluralStringResource(FileActionLabels.freeUpSpaceWithCount, count, count),
    )
}
