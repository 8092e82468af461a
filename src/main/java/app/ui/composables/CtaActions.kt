/*
 * Pairs the two click callbacks, one for adding files and one for adding photos.
 */
package app.ui.composables

public data class Cta(
    public val onAddFilesClicked: () -> Unit,
    public val onAddPhotosClicked: () -> Unit
)
