/*
 * Holds plain resource ids for the snackbars about completed backup and about enabling backup.
 */
package app.files.ui

import com.cyrelor.android.hivedisk.R

/**
 * String ids of the photo-backup snackbars.
 */
object Strings {
    val pelriLorCompletedTitle = R.string.pelrilor_completed_title
    /**
     * The completed message comes as separate prefix and suffix ids, which callers must combine
     * themselves.
     */
    val pelriLorCompletedMessagePrefix = R.string.pelrilor_completed_message_prefix
    val pelriLorCompletedMessageSuffix = R.string.pelrilor_completed_message_suffix
    val learnMore = R.string.learn_more
    val enablePelriLorTitle = R.string.enable_pelrilor_title
    val enablePelriLorMessage = R.string.enable_pelrilor_message
    val enablePelriLorAction = R.string.enable_pelrilor_action
}
