package app.files.ui2

import com.cyrelor.android.hivedisk.R

/**
 * String ids of the move-to-trash confirmation (app.ui.dialog.MoveToTrashDialog).
 */
object FilesUiStrings {
    val moveToTrashButton = R.string.move_to_trash
    val moveToTrashBody = R.string.move_to_trash_body
    val cancelLabel = R.string.cancel_action
}

/**
 * Plural ids of the move-to-trash confirmation: its title, by the number of entries.
 */
object FilesUiPlurals {
    val moveToTrashTitle = R.plurals.move_to_trash_title
}
