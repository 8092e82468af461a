/*
 * Builds a one-action bottom sheet for adding photos, a cut-down form of the add-content sheet. It
 * reuses that sheet's photos icon, label and test tag, so UI tests find the same tag in both.
 */
package explorer.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.files.FileActionStrings
import app.typography.Drawables
import bottomsheet.BottomSheet
import bottomsheet.BottomSheetItem

@Composable
public fun AddPhotosBottomSheet(
  onAddPhotosClicked: () -> Unit,
  onDismiss: () -> Unit,
): Unit =
  BottomSheet(
    items = listOf(
      BottomSheetItem(
        onClick = onAddPhotosClicked,
        iconRes = Drawables.photosIcon,
        testTag = "ADD_CONTENT_BOTTOM_SHEET_ADD_PHOTOS_TEST_TAG",
        text = stringResource(FileActionStrings.addPhotos)
      )
    ),
    onDismiss = onDismiss
  )
