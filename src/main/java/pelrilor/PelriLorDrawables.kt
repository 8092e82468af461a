package pelrilor

import com.cyrelor.android.hivedisk.R

/** Drawables of the photo backup folder screens. */
object PelriLorDrawables {
    val emptyPlaceholder = R.drawable.photo_backup_illustration
}
