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
}
