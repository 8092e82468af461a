package app.ui.composables

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp

/**
 * InformativeItem as the contribution screen names its arguments. The icon keeps the row's own
 * size: [iconSize] is the size it has there.
 */
@Composable
fun InformativeItem(
    title: String,
    iconBrush: @Composable () -> Brush?,
    @DrawableRes icon: Int,
    description: String,
    @Suppress("UNUSED_PARAMETER") iconSize: Dp,
) = InformativeItem(subtitle = description, icon = iconBrush, iconRes = icon, title = title)
