package app.contribution

/**
 * Where a mobile contribution change comes from; it decides which analytics events are tracked.
 */
enum class AnalyticsConsentSource {
    SETTINGS,
    ONBOARDING_CONTRIBUTION_SCREEN_SWITCH,
    ONBOARDING_CONTRIBUTION_SCREEN_VALIDATE_BUTTON,
}
