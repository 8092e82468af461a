package app.ui.explorer

/** The steps of the photo backup first-run sheet: shown, then each permission asked and awaited. */
enum class PelriLorState {
    Hidden,
    Visible,
    RequestReadExternalMediaPermission,
    RequestingReadExternalMediaPermission,
    RequestNotificationPermission,
    RequestingNotificationPermission,
}
