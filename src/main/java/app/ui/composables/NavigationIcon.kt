/*
 * Models a navigation icon as one of two variants, a plain icon or a clickable button, each with
 * an image and a composable brush provider that defaults to a theme color.
 */
package app.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import app.typography.AppTheme

/**
 * Common component that represents a navigation icon.
 */
public sealed class NavigationIcon(
    public open val color: @Composable () -> Brush
) {
    public data class Icon(
        override val color: @Composable () -> Brush = {
            SolidColor(AppTheme.colors.navigationIcon)
        },
        val imageVector: ImageVector
    ) : NavigationIcon(color)

    /**
     * Adds a click callback, and its default brush reads the button color instead of the plain
     * icon color.
     */
    public data class IconButton(
        override val color: @Composable () -> Brush = {
            SolidColor(AppTheme.colors.navigationIconButton)
        },
        val imageVector: ImageVector,
        val onClick: () -> Unit
    ) : NavigationIcon(color)
}
