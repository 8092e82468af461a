/*
 * Shows a confirmation dialog for moving items to trash, built on alertDialogWithButton. Its title
 * is a plural string picked by the item count and formatted with the first item's name. Confirming
 * calls consumeUiEvent and then onCompleted; dismissing calls only consumeUiEvent.
 */
package app.ui.dialog

import app.files.ui2.FilesUiPlurals
import app.files.ui2.FilesUiStrings
import app.filesystem3.Item
import app.typography.Drawables
import app.ui.composables.ButtonVariant
import app.ui.composables.alertDialogWithButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

/**
 * With an empty list the count is 0 and firstOrNull gives null, so the elvis fallback still
 * supplies one format argument.
 */
@Composable
internal fun MoveToTrashDialog(
    consumeUiEvent: () -> Unit,
    files: List<Item>,
    onCompleted: () -> Unit,
) = alertDialogWithButton(
    confirmButton = ButtonVariant.WithIcon(
        icon = ImageVector.vectorResource(id = Drawables.iconMoveToTrash),
        text = stringResource(id = FilesUiStrings.moveToTrashButton)
    ),
    title = pluralStringResource(
        id = FilesUiPlurals.moveToTrashTitle,
        count = files.size,
        formatArgs = *arrayOf(files.firstOrNull()?.name ?: "")
    ),
    description = stringResource(id = FilesUiStrings.moveToTrashBody),
    onCompleted = {
        consumeUiEvent.invoke()
        onCompleted.invoke()
    },
    onDismissed = consumeUiEvent,
    dismissButtonText = stringResource(id = FilesUiStrings.cancelLabel),
)
