package pelrilor

import com.cyrelor.android.hivedisk.R

/**
 * String ids of the photo backup's multi-select sheets (multiselect): the same entries as the
 * explorer's, and the failed-upload retry and discard.
 */
object MultiSelectStrings {
    val makeAvailableOffline = R.string.make_available_offline
    val makeOnlineOnly = R.string.make_online_only
    val move = R.string.move
    val moveToTrash = R.string.move_to_trash
    val sendCopy = R.string.send_copy
    val retryFailedFileUpload = R.string.retry_failed_upload
    val discardFailedFileUpload = R.string.discard_failed_upload
}
