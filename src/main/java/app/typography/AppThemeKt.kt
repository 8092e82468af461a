package app.typography

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.theme.DarkColors
import app.theme.LightColors
import app.theme.LocalColors

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Palette follows the system dark setting unless darkTheme is passed; content reads it through
    // LocalColors.
    val colors = if (darkTheme) {
        DarkColors
    } else {
        LightColors
    }
    CompositionLocalProvider(
        LocalColors provides colors,
    ) {
        content()
    }
}
