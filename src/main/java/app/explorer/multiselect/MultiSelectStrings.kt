/*
 * Holds the Android string resource ids of the multi-select sheet's action labels as plain Int
 * values, which the caller resolves.
 */
package app.explorer.multiselect

import com.cyrelor.android.hivedisk.R

/**
 * String ids of the explorer's multi-select sheet.
 */
object MultiSelectStrings {
    val makeAvailableOffline = R.string.make_available_offline
    val makeOnlineOnly = R.string.make_online_only
    val move = R.string.move
    val moveToTrash = R.string.move_to_trash
    val sendCopy = R.string.send_copy
}
