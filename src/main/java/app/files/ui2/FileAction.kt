/*
 * Defines the closed set of values a file screen can emit: one-off effects such as dialogs,
 * loading, empty, idle and cancel markers, move requests, a local-space check, and batch download
 * and import progress or failure. A separate branch, FileMoveAction, holds move and trash
 * requests. Because every branch is sealed, a `when` over FileAction can cover all cases without
 * an else. Most payloads are data classes, so two values with equal fields compare equal.
 */
package app.files.ui2

import app.filesystem3.BackgroundWorkEntity.BackgroundWorkStatus
import app.filesystem3.Item
import app.filesystem3.Item.FileItem
import app.filesystem3.Item.FolderItem

sealed class FileAction {

    sealed class FileEffect : FileAction() {

        data class MoveToTrashDialog(val file: Item) : FileEffect()

        data class RenameDirectoryDialog(val directory: FolderItem) : FileEffect()

        data class RenameFileDialog(val file: FileItem) : FileEffect()

        /**
         * Object cases are singletons, so matching them needs no fields and equality is identity.
         */
        object RefreshEffect : FileEffect()

        object LoadingEffect : FileEffect()

        object EmptyEffect : FileEffect()

        object IdleEffect : FileEffect()

        object CancelEffect : FileEffect()

        /**
         * Has the same fields as FileMoveAction.Move but is a separate type, so the two never
         * compare equal and must be matched separately.
         */
        data class Move(
            val sourceFileSystemEntryIds: List<String>,
            val volumeMutableRecordId: String
        ) :
            FileEffect()

        sealed class SpaceCheck : FileEffect() {

            data class NotEnoughLocalSpaceDialog(val numberOfFiles: Int) : SpaceCheck()

        }

        sealed class BatchState : FileEffect() {

            sealed class DownloadState : BatchState() {

                /**
                 * Packs the initial, downloaded and selected file counts with progress and byte
                 * size, so one value describes the whole running batch.
                 */
                data class Ongoing(
                    val initialNumberOfFilesToDownload: Int,
                    val numberOfFilesEffectivelyDownloaded: Int,
                    val numberOfSelectedFiles: Int,
                    val progress: Float,
                    val sizeInBytes: Long,
                ) : DownloadState()

                /**
                 * A list of record ids lets one failure value report several files at once.
                 */
                data class Failure(val mutableRecordIds: List<String>) : DownloadState()

            }

            sealed class ImportState : BatchState() {

                data class Ongoing(
                    val name: String,
                    val progress: Float,
                    val sizeInBytes: Long,
                ) : ImportState()

                /**
                 * Unlike a download failure, an import failure names a single record and its name.
                 */
                data class Failure(
                    val mutableRecordId: String,
                    val name: String,
                ) : ImportState()

            }

            /**
             * Reports a background-work status that is not tied to either download or import.
             */
            data class BatchFailure(val errorStatus: BackgroundWorkStatus) : BatchState()

        }
    }

    sealed class FileMoveAction : FileAction() {
        data class Move(
            val sourceFileSystemEntryIds: List<String>,
            val volumeMutableRecordId: String
        ) :
            FileMoveAction()

        /**
         * Because the list is mutable, this data class's equals and hashCode follow the list's
         * current contents, not those at creation.
         */
        data class MoveToTrashDialog(
            val files: MutableList<Item>,
        ) :
            FileMoveAction()
    }

}
