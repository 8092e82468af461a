package app.pelrilor.multiselect

import com.cyrelor.android.hivedisk.R

/** String ids of the photo backup folder's selection bar. */
object MultiSelectStrings {
    val noSelection = R.string.photo_backup_multi_select_none
}

/** Plural ids of the photo backup folder's selection bar. */
object MultiSelectPlurals {
    val selectedItems = R.plurals.photo_backup_multi_select_count
}
