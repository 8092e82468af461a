/*
 * Builds a bottom sheet for a file entry with three tappable action rows and hands the layout to
 * FileSystemEntryBottomSheet. The primary callback gets no row of its own; it is passed as
 * onDismiss, so it runs when the sheet is dismissed. Every callback defaults to a no-op.
 */
package app.filepreview

import androidx.compose.runtime.Composable
import app.files2.ResourceIds
import app.filesystem3.DownloadState.ThumbnailedState
import app.typography.Strings
import app.typography.Drawables
import bottomsheet.BottomSheetItem
import bottomsheet.FileSystemEntryBottomSheet
import androidx.compose.ui.res.stringResource

@Composable
fun FileViewerBottomSheet(
  fileSystemEntry: ThumbnailedState,
  onPrimaryAction: () -> Unit = {},
  onSecondaryAction: () -> Unit = {},
  onTertiaryAction: () -> Unit = {},
  onQuaternaryAction: () -> Unit = {},
) {
  // Rows appear in list order: tertiary first, then secondary, then quaternary.
  FileSystemEntryBottomSheet(
    entry = fileSystemEntry,
    items = listOf(
      BottomSheetItem(
        iconRes = Drawables.tertiaryActionIcon,
        text = stringResource(ResourceIds.tertiaryActionLabel),
        onClick = onTertiaryAction,
      ),
      BottomSheetItem(
        iconRes = Drawables.secondaryActionIcon,
        text = stringResource(Strings.secondaryActionLabel),
        onClick = onSecondaryAction,
      ),
      BottomSheetItem(
        iconRes = Drawables.quaternaryActionIcon,
        text = stringResource(Strings.quaternaryActionLabel),
        onClick = onQuaternaryAction,
      )
    ),
    onDismiss = onPrimaryAction
  )
}
