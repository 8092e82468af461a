/*
 * Collects the Android string resource ids that the explorer's actions, name-entry dialogs, stop
 * confirmations and download-failure dialogs display. Each value is the Int id from the generated
 * R.string class, and is turned into text only by the code that reads it.
 */
package app.files

import com.cyrelor.android.hivedisk.R

/**
 * String ids of the explorer's actions, sheets and dialogs.
 */
object FileActionStrings {
    /**
     * Folder creation uses four ids: the action label, then the dialog's title, input placeholder
     * and confirm button.
     */
    val createDirectory = R.string.create_directory
    val createDirectoryTitle = R.string.create_directory_title
    val createDirectoryPlaceholder = R.string.create_directory_placeholder
    val createDirectoryConfirm = R.string.create_directory_confirm
    val renameDirectoryTitle = R.string.rename_directory_title
    val renameDirectoryPlaceholder = R.string.rename_directory_placeholder
    val renameDirectoryConfirm = R.string.rename_directory_confirm
    /**
     * Renaming a file has its own title and confirm button but takes its input placeholder from
     * fileNamePlaceholder.
     */
    val renameFileTitle = R.string.rename_file_title
    val renameFileConfirm = R.string.rename_file_confirm
    val fileNamePlaceholder = R.string.file_name_placeholder
    /**
     * The three name-validation errors cover invalid characters, an empty name and a name that is
     * too long.
     */
    val invalidCharactersError = R.string.name_invalid_characters_error
    val emptyNameError = R.string.name_empty_error
    val tooLongNameError = R.string.name_too_long_error
    val notEnoughLocalSpaceTitle = R.string.not_enough_local_space_title
    val notEnoughLocalSpaceMessage = R.string.not_enough_local_space_message
    /**
     * Each stop confirmation (download, move, move to trash) has the same four ids: title,
     * message, confirm and dismiss.
     */
    val stopFileDownloadTitle = R.string.stop_file_download_title
    val stopFileDownloadMessage = R.string.stop_file_download_message
    val stopFileDownloadConfirm = R.string.stop_file_download_confirm
    val stopFileDownloadDismiss = R.string.stop_file_download_dismiss
    val stopMoveTitle = R.string.stop_move_title
    val stopMoveMessage = R.string.stop_move_message
    val stopMoveConfirm = R.string.stop_move_confirm
    val stopMoveDismiss = R.string.stop_move_dismiss
    val stopMoveToTrashTitle = R.string.stop_move_to_trash_title
    val stopMoveToTrashMessage = R.string.stop_move_to_trash_message
    val stopMoveToTrashConfirm = R.string.stop_move_to_trash_confirm
    val stopMoveToTrashDismiss = R.string.stop_move_to_trash_dismiss
    /**
     * Download-failure texts: NOT_FOUND has a title only, while the other three statuses each have
     * a title and a message.
     */
    val NOT_FOUND_TITLE = R.string.download_not_found_title
    val DISSEMINATION_ONGOING_TITLE = R.string.download_dissemination_ongoing_title
    val DISSEMINATION_ONGOING_MESSAGE = R.string.download_dissemination_ongoing_message
    val NOT_ENOUGH_PEERS_TITLE = R.string.download_not_enough_peers_title
    val NOT_ENOUGH_PEERS_MESSAGE = R.string.download_not_enough_peers_message
    val UNREACHABLE_TITLE = R.string.download_unreachable_title
    val UNREACHABLE_MESSAGE = R.string.download_unreachable_message
    /**
     * Labels of the explorer's action entries.
     */
    val addFiles = R.string.add_files
    val addPhotos = R.string.add_photos
    val makeAvailableOffline = R.string.make_available_offline
    val makeOnlineOnly = R.string.make_online_only
    val moveToTrash = R.string.move_to_trash
    val openWith = R.string.open_with
    val rename = R.string.rename
}
