package app.typography

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import app.theme.ColorsProvider
import app.theme.DefaultTheme
import app.theme.LightColors

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Palette follows the system dark setting unless darkTheme is passed; content reads it through
    // ColorsProvider.colorsProvider, and the text styles through TypographyDefaults.LocalTypography.
    val colors = if (darkTheme) {
        DefaultTheme.colors
    } else {
        LightColors.lightColors
    }
    CompositionLocalProvider(
        ColorsProvider.colorsProvider provides colors,
        TypographyDefaults.LocalTypography provides remember { TypographyDefaults.createTypography() },
    ) {
        content()
    }
}
