package app.files.ui2

import com.cyrelor.android.hivedisk.R

/**
 * String ids of the failed-upload sheet.
 */
object FileUploadStrings {
    val retry = R.string.retry_failed_upload
    val discard = R.string.discard_failed_upload
}
