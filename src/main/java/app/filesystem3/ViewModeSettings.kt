package app.filesystem3

/**
 * The single row of `presentation`: how the file list is shown. A null mode means none was chosen
 * yet. The id is set from the stored row after the object is built.
 */
data class ViewModeSettings(
    val viewMode: ViewMode?
) {
    var id: Long = 1

    enum class ViewMode {
        GRID,
        LIST,
    }
}
