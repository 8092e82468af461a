package settings

/**
 * What the settings screen shows, as SettingsViewModel.refreshUiState builds it. A null field
 * means the value was not known.
 */
data class SettingsUiState(
    val isMobileContribEnabled: Boolean?,
    val isPassphraseMissing: Boolean,
    val isPelriLorAvailable: Boolean,
    val isPelriLorEnabled: Boolean,
    val isShareDiagnosticLogsAvailable: Boolean,
    val hasNoCachedValue: Boolean,
    val email: String?,
) {
    fun accountEmail() = email

    fun passphraseEnabled() = !isPassphraseMissing

    fun contributionEnabled() = isMobileContribEnabled

    // No per-app locale is set, so the app follows the system language.
    fun isLanguageAutomatic() = hasNoCachedValue

    fun isPelriLorVisible() = isPelriLorAvailable

    fun pelriLorEnabled() = isPelriLorEnabled

    // The share-logs row is offered only where the ShareLogs gate is on.
    fun isLoggedOut() = !isShareDiagnosticLogsAvailable
}

typealias SettingsState = SettingsUiState
