package app.language.selection

import com.cyrelor.android.hivedisk.R

/**
 * Holds string resource ids for the language setting title, its four languages and the
 * system-default option.
 */
object LocaleStrings {
    val C_LANGUAGE = R.string.settings_language
    val LANGUAGE_ENGLISH = R.string.language_english
    val LANGUAGE_SPANISH = R.string.language_spanish
    val LANGUAGE_FRENCH = R.string.language_french
    val LANGUAGE_PORTUGUESE = R.string.language_portuguese
    val LANGUAGE_SYSTEM_DEFAULT = R.string.language_system_default
}
