/*
 * Names the resource ids of the EULA dialog's two tabs, their texts, the link and the hint.
 */
package resources

import com.cyrelor.android.hivedisk.R

/**
 * String ids of the EULA dialog.
 */
object EulaStrings {
    val TAB_EASY = R.string.eula_tab_easy
    val TAB_FULL = R.string.eula_tab_full
    val EASY_TO_READ_TEXT = R.string.eula_easy_to_read_text
    val FULL_TEXT = R.string.eula_full_text
    val LINK = R.string.eula_link
    val HINT = R.string.eula_hint
}
