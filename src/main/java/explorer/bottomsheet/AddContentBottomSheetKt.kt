/*
 * Builds a bottom sheet with three actions: add files, add photos and create a folder. Each row
 * gets an icon, a localized label and a fixed test tag, and its click goes straight to the
 * matching callback. Dismissal is forwarded to onDismiss. The sheet keeps no state of its own, so
 * the caller decides when it is shown or hidden.
 */
package explorer.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.files.FileActionStrings
import app.files.FileIcons
import app.typography.Drawables
import bottomsheet.BottomSheet
import bottomsheet.BottomSheetItem

/**
 * Labels are resolved with stringResource, so this must be called during composition.
 */
@Composable
public fun AddContentBottomSheet(
  onAddFilesClicked: () -> Unit,
  onAddPhotosClicked: () -> Unit,
  onCreateDirectoryClicked: () -> Unit,
  onDismiss: () -> Unit,
): Unit =
  BottomSheet(
    items = listOf(
      BottomSheetItem(
        onClick = onAddFilesClicked,
        iconRes = FileIcons.addFilesIcon,
        testTag = "ADD_CONTENT_BOTTOM_SHEET_ADD_FILES_TEST_TAG",
        text = stringResource(FileActionStrings.addFiles)
      ),
      BottomSheetItem(
        onClick = onAddPhotosClicked,
        iconRes = Drawables.photosIcon,
        testTag = "ADD_CONTENT_BOTTOM_SHEET_ADD_PHOTOS_TEST_TAG",
        text = stringResource(FileActionStrings.addPhotos)
      ),
      BottomSheetItem(
        onClick = onCreateDirectoryClicked,
        iconRes = FileIcons.createDirectoryIcon,
        testTag = "ADD_CONTENT_BOTTOM_SHEET_CREATE_NEW_FOLDER_TEST_TAG",
        text = stringResource(FileActionStrings.createDirectory)
      )
    ),
    onDismiss = onDismiss
  )
