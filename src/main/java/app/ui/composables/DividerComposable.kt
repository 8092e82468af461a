package app.ui.composables

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.typography.AppTheme

/**
 * A thin line in the theme's divider color, as sheets draw below their header.
 */
@Composable
fun DividerComposable(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier = modifier, color = AppTheme.colors.divider)
}
