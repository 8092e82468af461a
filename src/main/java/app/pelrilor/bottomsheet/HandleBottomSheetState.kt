/*
 * Picks which bottom sheet to show for the selected file-system entry, or none when it is null.
 * Each branch turns the sheet's parameterless clicks into calls to the caller's handlers, passing
 * the selected entry's id, its queued entry or that entry's inner entry. Dismissing any sheet
 * reports null through onSetBottomSheetState, so clearing the selection is left to the caller.
 */
package app.pelrilor.bottomsheet

import androidx.compose.runtime.Composable

@Composable
fun HandleBottomSheetState(
    fileSystemEntry: FileSystemEntry?,
    onDiscardFailedFileUpload: (List<File>) -> Unit,
    onMakeFileAvailableOfflineClicked: (File) -> Unit,
    onMakeFileOnlineOnlyClicked: (File) -> Unit,
    onMoveClicked: (FileId) -> Unit,
    onMoveToTrashClicked: (QueuedEntry) -> Unit,
    onRenameDirectoryClicked: (QueuedEntry) -> Unit,
    onRenameFileClicked: (QueuedEntry) -> Unit,
    onRetryFailedFileUpload: (List<File>) -> Unit,
    onSendCopy: (List<File>) -> Unit,
    onSetBottomSheetState: (FileSystemEntry?) -> Unit
) {
    // Each is-check smart-casts the entry, and the lambdas capture it, so a click acts on the
    // entry selected when the sheet was composed.
    when (fileSystemEntry) {
        is FileSystemEntry.Directory -> {
            // Move passes only the id, while trash and rename pass the whole queued entry.
            DirectoryBottomSheet(
                directory = fileSystemEntry.directory,
                onDismiss = {
                    onSetBottomSheetState(null)
                },
                onMoveClicked = {
                    onMoveClicked(fileSystemEntry.directory.queuedEntry.id)
                },
                onMoveToTrashClicked = {
                    onMoveToTrashClicked(fileSystemEntry.directory.queuedEntry)
                },
                onRenameDirectoryClicked = {
                    onRenameDirectoryClicked(fileSystemEntry.directory.queuedEntry)
                }
            )
        }

        is FileSystemEntry.File -> {
            // The offline and online-only handlers receive queuedEntry.entry; send copy wraps that
            // same entry in a one-element list.
            FileBottomSheet(
                file = fileSystemEntry.file,
                onDismiss = {
                    onSetBottomSheetState(null)
                },
                onMakeFileAvailableOfflineClicked = {
                    onMakeFileAvailableOfflineClicked(fileSystemEntry.file.queuedEntry.entry)
                },
                onMakeFileOnlineOnlyClicked = {
                    onMakeFileOnlineOnlyClicked(fileSystemEntry.file.queuedEntry.entry)
                },
                onMoveClicked = {
                    onMoveClicked(fileSystemEntry.file.queuedEntry.id)
                },
                onMoveToTrashClicked = {
                    onMoveToTrashClicked(fileSystemEntry.file.queuedEntry)
                },
                onRenameFileClicked = {
                    onRenameFileClicked(fileSystemEntry.file.queuedEntry)
                },
                onSendCopy = {
                    onSendCopy(listOf(fileSystemEntry.file.queuedEntry.entry))
                }
            )
        }

        is FileSystemEntry.FileUpload -> {
            // Retry and discard both get a one-element list holding the failed upload's entry.
            FileUploadBottomSheet(
                fileSystemEntry = fileSystemEntry.file,
                onDismiss = {
                    onSetBottomSheetState(null)
                },
                onFirstActionClick = {
                    onRetryFailedFileUpload(listOf(fileSystemEntry.file.queuedEntry.entry))
                },
                onSecondActionClick = {
                    onDiscardFailedFileUpload(listOf(fileSystemEntry.file.queuedEntry.entry))
                }
            )
        }

        // With no selection, no sheet is drawn.
        null -> Unit
    }
}
