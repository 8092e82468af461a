/*
 * One choice in a language list, paired with the app's current language: SystemDefault counts as
 * default only when that language is null or empty, and Actual only when it equals its own
 * language.
 */
package app.language

sealed class LanguageOption(open val applicationLanguage: String?) {

    abstract fun isDefault(): Boolean
    data class SystemDefault(
        override val applicationLanguage: String?
    ) : LanguageOption(applicationLanguage) {

        private val isSystemDefault = applicationLanguage.isNullOrEmpty()

        override fun isDefault() = isSystemDefault
    }

    data class Actual(
        val language: String,
        override val applicationLanguage: String?
    ) : LanguageOption(applicationLanguage) {
        private val matchesApplicationLanguage = this.applicationLanguage == language

        override fun isDefault() = matchesApplicationLanguage
    }
}
