package app.ui.dialog

import androidx.compose.runtime.Composable
import app.filesystem3.Item

/** The move-to-trash confirmation under the name and parameters the explorer calls it by. */
@Composable
fun moveToTrashDialog(
    onDismiss: () -> Unit,
    fileNames: List<Item>,
    onConfirm: () -> Unit,
) = MoveToTrashDialog(consumeUiEvent = onDismiss, files = fileNames, onCompleted = onConfirm)
