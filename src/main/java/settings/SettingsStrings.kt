/*
 * Collects the settings screen's resource ids under short names. SettingsStrings holds the row
 * labels, the state words, and the URL strings paired with help, terms and privacy. SettingsIds
 * holds the rows' icons.
 */
package settings

import com.cyrelor.android.hivedisk.R

/**
 * String ids the settings screen reads.
 */
object SettingsStrings {
    val account = R.string.settings_account
    val encryption_passphrase = R.string.settings_encryption_passphrase
    val contribution = R.string.settings_contribution
    val current_language = R.string.settings_current_language
    val language = R.string.settings_language
    val photo_backup = R.string.settings_photo_backup
    val contact_support = R.string.settings_contact_support
    val help_center = R.string.settings_help_center
    /**
     * URLs are string resources too, so they resolve per locale like the labels.
     */
    val help_center_url = R.string.settings_help_center_url
    val report_problem = R.string.settings_report_problem
    val share_logs = R.string.settings_share_logs
    val terms_of_use = R.string.settings_terms_of_use
    val terms_of_use_url = R.string.settings_terms_of_use_url
    val privacy_policy = R.string.settings_privacy_policy
    val privacy_policy_url = R.string.settings_privacy_policy_url
    val licenses = R.string.settings_licenses
    val version = R.string.settings_version
    val share_debug_logs = R.string.settings_share_debug_logs
    /**
     * The on and off words shown for a setting's state.
     */
    val enabled = R.string.settings_enabled
    val disabled = R.string.settings_disabled
}

/**
 * Drawable ids of the settings rows' leading and trailing icons.
 */
object SettingsIds {
    /**
     * Each field is named after its drawable, except the photo backup one.
     */
    val ic_account_24 = R.drawable.ic_account_24
    val ic_lock_24 = R.drawable.ic_lock_24
    val ic_contribution_24 = R.drawable.ic_contribution_24
    val ic_translate_24 = R.drawable.ic_translate_24
    /**
     * The name ends in _24, but the id points at ic_photo_backup.
     */
    val ic_photo_backup_24 = R.drawable.ic_photo_backup
    val ic_support_24 = R.drawable.ic_support_24
    val ic_open_in_new_24 = R.drawable.ic_open_in_new_24
    val ic_help_24 = R.drawable.ic_help_24
    val ic_report_problem_24 = R.drawable.ic_report_problem_24
    val ic_document_24 = R.drawable.ic_document_24
    val ic_info_24 = R.drawable.ic_info_24
}
