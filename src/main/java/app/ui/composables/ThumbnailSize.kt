package app.ui.composables

/**
 * How large a thumbnail is drawn; the placeholder label picks its text style by it.
 */
enum class ThumbnailSize {
    SMALL,
    MEDIUM,
}
