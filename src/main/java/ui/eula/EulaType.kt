package ui.eula

/**
 * The two variants of the EULA; tabIndex is the variant's tab in the EULA dialog.
 */
enum class EulaType(val tabIndex: Int) {
    EASY_TO_READ(0),
    FULL(1),
}
