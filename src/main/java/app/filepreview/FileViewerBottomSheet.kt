package app.filepreview

import androidx.compose.runtime.Composable
import app.files2.ResourceIds
import app.filesystem3.FileSystemEntry.ThumbnailedState
import app.typography.Strings
import app.typography.Drawables
import bottomsheet.BottomSheetItem
import bottomsheet.FileSystemEntryBottomSheet
import androidx.compose.ui.res.stringResource

/**
 * All four callbacks default to no-ops, so callers pass only the actions they handle. The primary
 * action is not a list item.
 */
@Composable
fun FileViewerBottomSheet(
  fileSystemEntry: ThumbnailedState,
  onPrimaryAction: () -> Unit = {},
  onSecondaryAction: () -> Unit = {},
  onTertiaryAction: () -> Unit = {},
  onQuaternaryAction: () -> Unit = {},
) {
  // List order is the order the items appear in the sheet: tertiary, secondary, then quaternary.
  FileSystemEntryBottomSheet(
    fileSystemEntry = fileSystemEntry,
    actionsForEntry = listOf(
      BottomSheetItem(
        icon = Drawables.tertiaryActionIcon,
        label = stringResource(ResourceIds.tertiaryActionLabel),
        onAction = onTertiaryAction,
      ),
      BottomSheetItem(
        icon = Drawables.secondaryActionIcon,
        label = stringResource(Strings.secondaryActionLabel),
        onAction = onSecondaryAction,
      ),
      BottomSheetItem(
        icon = Drawables.quaternaryActionIcon,
        label = stringResource(Strings.quaternaryActionLabel),
        onAction = onQuaternaryAction,
      )
    ),
    onPrimaryAction = onPrimaryAction
  )
}
