/*
 * Sealed hierarchy of trash dialog events. The single-file branch has a removal request plus three
 * outcome objects. The multi-file branch has only a removal request that carries the list of
 * items.
 */
package app.trash2

import app.filesystem3.Item

sealed class TrashDialog {

    // file dialogs
    sealed class FileDialog : app.trash2.TrashDialog() {

        data class RemoveFromTrashDialog(val file: Item) : app.trash2.TrashDialog.FileDialog()

        object Confirmed : app.trash2.TrashDialog.FileDialog()

        object Cancelled : app.trash2.TrashDialog.FileDialog()

        object Closed : app.trash2.TrashDialog.FileDialog()
    }

    // files dialogs
    sealed class FilesDialog : app.trash2.TrashDialog() {

        data class RemoveFromTrashDialog(val files: List<Item>) : app.trash2.TrashDialog.FilesDialog()
    }
}
