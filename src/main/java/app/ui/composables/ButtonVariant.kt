/*
 * Closed set of button styles: each case carries its label text, and WithIcon also carries an
 * ImageVector, so a when over them can be exhaustive.
 */
package app.ui.composables

import androidx.compose.ui.graphics.vector.ImageVector

public sealed class ButtonVariant {

    public data class Destructive(public val text: String) : ButtonVariant()

    public data class Filled(public val text: String) : ButtonVariant()

    public data class Text(public val text: String) : ButtonVariant()

    public data class WithIcon(
        public val icon: ImageVector,
        public val text: String
    ) : ButtonVariant()
}
