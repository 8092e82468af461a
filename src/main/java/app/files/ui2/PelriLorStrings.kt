package app.files.ui2

import com.cyrelor.android.hivedisk.R

/** String ids of the photo backup first-run sheet. */
object PelriLorStrings {
    val title = R.string.photo_backup_intro_title
    val message = R.string.photo_backup_intro_message
    val confirm = R.string.photo_backup_intro_confirm
}
