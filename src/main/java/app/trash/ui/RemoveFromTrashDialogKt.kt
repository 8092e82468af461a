/*
 * Shows a confirmation dialog for removing the given items from trash. Confirming calls
 * `consumeUiEvent` and then `onCompleted`, while cancelling calls only `consumeUiEvent`.
 */
package app.trash.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.filesystem3.Item
import app.trash2.Plurals
import app.trash2.Strings
import app.typography.Drawables
import app.ui.composables.ButtonVariant
import app.ui.composables.alertDialogWithButton

@Composable
fun RemoveFromTrashDialog(
  consumeUiEvent: () -> Unit,
  files: List<Item>,
  onCompleted: () -> Unit
) {
  // The plural form is chosen by `files.size`, and the format arguments are the first item's name
  // and the count. For example, three files give quantity 3 with arguments (first name, 3). An
  // empty list passes an empty name and 0.
  alertDialogWithButton(
    button = ButtonVariant.WithIcon(
      icon = ImageVector.vectorResource(Drawables.ic_menu_delete),
      text = stringResource(Strings.removeFromTrashButton)
    ),
    textStringResolver = pluralStringResource(
      Plurals.removeFromTrashMessage,
      files.size,
      files.firstOrNull()?.name ?: "",
      files.size
    ),
    titleRemote = stringResource(Strings.removeFromTrashTitle),
    onOkCallback = {
      consumeUiEvent.invoke()
      onCompleted.invoke()
    },
    onCancelCallback = consumeUiEvent,
    subtextStringResolver = stringResource(Strings.removeFromTrashSubtext),
  )
}
