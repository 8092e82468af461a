package app.typography

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.theme.ColorsProvider
import app.theme.Colors

/**
 * Stateless accessors, reached through the single instance of this object.
 */
object AppTheme {

    const val defaultIndex = 0

    @JvmField
    val instance: AppTheme = this

    /**
     * Returns whatever the nearest enclosing provider of ColorsProvider.getProvider() supplies.
     */
    val colors: Colors
        @Composable
        @ReadOnlyComposable
        get() = ColorsProvider.getProvider().current

    /**
     * Same pattern. With no provider above, the local's default factory, createTypography,
     * supplies the value.
     */
    val typography: Typography
        @Composable
        @ReadOnlyComposable
        get() = TypographyDefaults.LocalTypography.current
}
