/*
 * Picks the bottom sheet for the current BottomSheetState and binds its actions to the caller's
 * callbacks. Move passes the queued entry's id. Offline, online-only and failed-upload actions
 * pass its remoteId. Trash, rename and send-copy pass the whole entry. On a failed upload the
 * first action retries and the second discards. Every sheet's dismiss sets the state to null,
 * which then renders nothing.
 */
package explorer.bottomsheet

import androidx.compose.runtime.Composable
import app.filesystem3.Item
import app.pelrilor.bottomsheet.FileUploadBottomSheet as FailedUploadSheet

@Composable
public fun HandleBottomSheetState(
  bottomSheetState: BottomSheetState?,
  onAddFilesClicked: () -> Unit,
  onAddPhotosClicked: () -> Unit,
  onCreateDirectoryClicked: () -> Unit,
  onDiscardFailedFileUpload: (String) -> Unit,
  onMakeFileAvailableOfflineClicked: (String) -> Unit,
  onMakeFileOnlineOnlyClicked: (String) -> Unit,
  onMoveClicked: (Long) -> Unit,
  onMoveToTrashClicked: (Item) -> Unit,
  onRenameDirectoryClicked: (Item) -> Unit,
  onRenameFileClicked: (Item) -> Unit,
  onRetryFailedFileUpload: (String) -> Unit,
  onSendCopy: (Item) -> Unit,
  onSetBottomSheetState: (BottomSheetState?) -> Unit,
)
{
  // Each branch smart-casts the parameter, so the click lambdas capture this composition's state
  // and read queuedEntry only when clicked.
  when (bottomSheetState) {
    // onCreateDirectoryClicked is wrapped in a lambda while the add callbacks are passed as they
    // are; both forms call the same function on click.
    BottomSheetState.AddContent ->
      AddContentBottomSheet(
        onAddFilesClicked = onAddFilesClicked,
        onAddPhotosClicked = onAddPhotosClicked,
        onCreateDirectoryClicked = { onCreateDirectoryClicked() },
        onDismiss = { onSetBottomSheetState(null) }
      )

    // Offers the same photos action as the add-content sheet, without the files and folder rows.
    BottomSheetState.AddPhotos ->
      AddPhotosBottomSheet(
        onAddPhotosClicked = onAddPhotosClicked,
        onDismiss = { onSetBottomSheetState(null) }
      )

    is BottomSheetState.Directory ->
      DirectoryBottomSheet(
        fileSystemEntry = bottomSheetState.state,
        onDismiss = { onSetBottomSheetState(null) },
        onMove = { onMoveClicked(bottomSheetState.state.queuedEntry.id) },
        onMoveToTrash = { onMoveToTrashClicked(bottomSheetState.state.queuedEntry) },
        onRename = { onRenameDirectoryClicked(bottomSheetState.state.queuedEntry) }
      )

    is BottomSheetState.File ->
      FileBottomSheet(
        fileSystemEntry = bottomSheetState.state,
        onDismiss = { onSetBottomSheetState(null) },
        onMakeFileAvailableOffline = { onMakeFileAvailableOfflineClicked(bottomSheetState.state.queuedEntry.remoteId) },
        onMakeFileOnlineOnly = { onMakeFileOnlineOnlyClicked(bottomSheetState.state.queuedEntry.remoteId) },
        onMove = { onMoveClicked(bottomSheetState.state.queuedEntry.id) },
        onMoveToTrash = { onMoveToTrashClicked(bottomSheetState.state.queuedEntry) },
        onRename = { onRenameFileClicked(bottomSheetState.state.queuedEntry) },
        onSendCopy = { onSendCopy(bottomSheetState.state.queuedEntry) }
      )

    is BottomSheetState.FailedUpload ->
      FailedUploadSheet(
        fileSystemEntry = bottomSheetState.state,
        onSecondActionClick = { onDiscardFailedFileUpload(bottomSheetState.state.queuedEntry.remoteId) },
        onFirstActionClick = { onRetryFailedFileUpload(bottomSheetState.state.queuedEntry.remoteId) },
        onDismiss = { onSetBottomSheetState(null) }
      )

    // No sheet is shown here; this is what closes a sheet after a dismiss sets the state to null.
    null -> {}
  }
}
