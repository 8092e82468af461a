/*
 * Names the string resource ids for the trash screen's empty placeholder, its empty-trash button
 * description and its multi-select button.
 */
package app.trash

import com.cyrelor.android.hivedisk.R

/**
 * String ids of the trash screen.
 */
object TrashStrings {
    val EMPTY_PLACEHOLDER_TEXT = R.string.trash_empty_placeholder
    val EMPTY_TRASH_BUTTON_DESC = R.string.trash_empty_button_description
    val TRASH_MULTIPLE_SELECT_BUTTON_TEXT = R.string.trash_multiple_select_button
}
