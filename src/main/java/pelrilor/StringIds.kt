package pelrilor

import com.cyrelor.android.hivedisk.R

/**
 * String ids of the name dialog (app.pelrilor.dialog.NameUpdateDialog): its error texts and its
 * cancel button.
 */
object StringIds {
    val nameErrorInvalidCharacters = R.string.name_invalid_characters_error
    val nameErrorEmpty = R.string.name_empty_error
    val nameErrorTooLong = R.string.name_too_long_error
    val cancel = R.string.cancel_action

    // Download failure titles and texts (HandleUiEvent), the explorer's strings.
    val NOT_FOUND_TITLE = R.string.download_not_found_title
    val DISSEMINATION_ONGOING_TITLE = R.string.download_dissemination_ongoing_title
    val DISSEMINATION_ONGOING_TEXT = R.string.download_dissemination_ongoing_message
    val NOT_ENOUGH_PEERS_TITLE = R.string.download_not_enough_peers_title
    val NOT_ENOUGH_PEERS_TEXT = R.string.download_not_enough_peers_message
    val UNREACHABLE_TITLE = R.string.download_unreachable_title
    val UNREACHABLE_TEXT = R.string.download_unreachable_message
}
