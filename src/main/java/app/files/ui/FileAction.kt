/*
 * Models the actions of the files screen as one sealed hierarchy, split into file operations and
 * UI actions, so a `when` over FileAction must cover each subclass. BatchStatus reports progress
 * for a single named item (ItemStatus) or a group of files (FilesStatus), or reports a
 * BatchFailure that carries a BackgroundWorkStatus.
 */
package app.files.ui

import app.filesystem3.BackgroundWorkEntity.BackgroundWorkStatus
import app.filesystem3.Item.FileItem
import app.filesystem3.Item.FolderItem
import app.filesystem3.Item

sealed class FileAction {
    sealed class FileOperation: FileAction()  {
        /**
         * Has the same fields as UiAction.Move, but data class equality also compares the class,
         * so the two are never equal to each other.
         */
        data class Move(val sourceFileSystemEntryIds:List<String>, val volumeMutableRecordId:String): FileOperation()
        /**
         * Takes a list of items, whereas UiAction.MoveToTrashDialog takes a single one.
         */
        data class MoveToTrashDialog(val files:List<Item>): FileOperation()
    }
    sealed class UiAction: FileAction() {
        data class MoveToTrashDialog(val file:Item): UiAction()
        data object DisablePelriLorDialog: UiAction()
        data class RenameDirectoryDialog(val directory:FolderItem): UiAction()
        data class RenameFileDialog(val file:FileItem): UiAction()
        data class Move(val sourceFileSystemEntryIds:List<String>, val volumeMutableRecordId:String): UiAction()

        /**
         * A plain object rather than a data object, so its toString is the default one.
         */
        object NavigateToSignOutScreen : UiAction()

        object StopFileDownloadDialog : UiAction()

        object StopMoveDialog : UiAction()

        object StopMoveToTrashDialog : UiAction()

        sealed class BatchStatus: UiAction() {
            sealed class ItemStatus: BatchStatus() {
                data class Failure(val mutableRecordId:String, val name:String): ItemStatus()
                data class Ongoing(val name:String, val progress:Float, val sizeInBytes:Long): ItemStatus()
            }
            data class BatchFailure(val errorStatus: BackgroundWorkStatus): BatchStatus()
            sealed class FilesStatus: BatchStatus() {
                data class Failure(val mutableRecordIds:List<String>): FilesStatus()
                data class Ongoing(val initialNumberOfFilesToDownload:Int, val numberOfFilesEffectivelyDownloaded:Int, val numberOfSelectedFiles:Int, val progress:Float, val sizeInBytes:Long): FilesStatus()
            }
        }
    }
}
