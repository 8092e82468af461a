/*
 * Holds the string resource id of the automatic language option.
 */
package locale

import com.cyrelor.android.hivedisk.R

object LocaleStrings {
    val automatic_language = R.string.automatic_language
}
