package app.pelrilor

import com.cyrelor.android.hivedisk.R

/** String ids of the photo backup folder screens. */
object PelriLorStrings {
    val title = R.string.photo_backup
}
