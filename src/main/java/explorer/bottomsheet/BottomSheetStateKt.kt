package explorer.bottomsheet

import androidx.compose.runtime.Composable
import upload.FailedUploadSheet

/**
 * Shows at most one bottom sheet, chosen by bottomSheetState. Every sheet's dismiss sets the state
 * to null, which removes the sheet on the next composition. The item actions wired here never
 * clear the state themselves.
 */
@Composable
public fun HandleBottomSheetState(
  bottomSheetState: BottomSheetState?,
  onAddFilesClicked: () -> Unit,
  onAddPhotosClicked: () -> Unit,
  onCreateDirectoryClicked: () -> Unit,
  onDiscardFailedFileUpload: (List<FileEntry>) -> Unit,
  onMakeFileAvailableOfflineClicked: (FileEntry) -> Unit,
  onMakeFileOnlineOnlyClicked: (FileEntry) -> Unit,
  onMoveClicked: (FileEntry.Id) -> Unit,
  onMoveToTrashClicked: (QueuedFileEntry) -> Unit,
  onRenameDirectoryClicked: (QueuedFileEntry) -> Unit,
  onRenameFileClicked: (QueuedFileEntry) -> Unit,
  onRetryFailedFileUpload: (List<FileEntry>) -> Unit,
  onSendCopy: (List<FileEntry>) -> Unit,
  onSetBottomSheetState: (BottomSheetState?) -> Unit,
)
{
  // Directory, File and FailedUpload carry their own state for the selected entry. Single-entry
  // actions wrap that entry in listOf because their callbacks take lists.
  when (bottomSheetState) {
    BottomSheetState.AddContent ->
      AddContentBottomSheet(
        onAddFilesClicked = onAddFilesClicked,
        onAddPhotosClicked = onAddPhotosClicked,
        onCreateDirectoryClicked = { onCreateDirectoryClicked() },
        onDismiss = { onSetBottomSheetState(null) }
      )

    // A reduced sheet that offers only the add-photos action from AddContent.
    BottomSheetState.AddPhotos ->
      AddPhotosBottomSheet(
        onAddPhotosClicked = onAddPhotosClicked,
        onDismiss = { onSetBottomSheetState(null) }
      )

    is BottomSheetState.Directory ->
      DirectoryBottomSheet(
        state = bottomSheetState.state,
        onDismiss = { onSetBottomSheetState(null) },
        onMoveClicked = { onMoveClicked(bottomSheetState.state.queuedEntry.id) },
        onMoveToTrashClicked = { onMoveToTrashClicked(bottomSheetState.state.queuedEntry) },
        onRenameClicked = { onRenameDirectoryClicked(bottomSheetState.state.queuedEntry) }
      )

    is BottomSheetState.File ->
      FileBottomSheet(
        state = bottomSheetState.state,
        onDismiss = { onSetBottomSheetState(null) },
        onMakeAvailableOfflineClicked = { onMakeFileAvailableOfflineClicked(bottomSheetState.state.queuedEntry.entry) },
        onMakeOnlineOnlyClicked = { onMakeFileOnlineOnlyClicked(bottomSheetState.state.queuedEntry.entry) },
        onMoveClicked = { onMoveClicked(bottomSheetState.state.queuedEntry.id) },
        onMoveToTrashClicked = { onMoveToTrashClicked(bottomSheetState.state.queuedEntry) },
        onRenameClicked = { onRenameFileClicked(bottomSheetState.state.queuedEntry) },
        onSendCopy = { onSendCopy(listOf(bottomSheetState.state.queuedEntry.entry)) }
      )

    is BottomSheetState.FailedUpload ->
      FailedUploadSheet(
        state = bottomSheetState.state,
        onDiscardUploadClicked = { onDiscardFailedFileUpload(listOf(bottomSheetState.state.queuedEntry.entry)) },
        onRetryUploadClicked = { onRetryFailedFileUpload(listOf(bottomSheetState.state.queuedEntry.entry)) },
        onDismiss = { onSetBottomSheetState(null) }
      )

    // No sheet is open. This branch keeps the when exhaustive over the nullable state.
    null -> {}
  }
}
