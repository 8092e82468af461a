package app.ui.composables

/**
 * The tabs of the bottom navigation bar.
 */
enum class MenuItem {
    HOME,
    PHOTO_BACKUP,
    SETTINGS,
}
