/*
 * Draws a vector icon as a clickable 44dp square button. It passes the caller's enabled state,
 * border, elevation, interaction source and click handler to a Material 3 TextButton, and tints
 * the icon with one colour.
 */
package app.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * When no interaction source is passed, one is remembered at this call site, so its press state
 * survives recomposition.
 */
@Composable
fun ImageButton(
    modifier: Modifier = Modifier,
    border: BorderStroke? = null,
    elevation: ButtonElevation? = null,
    enabled: Boolean = true,
    icon: ImageVector,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit = {},
    tint: Color = AppTheme.colors.iconTint
) {
    // Zero content padding removes the button's default padding, so the icon is not inset inside
    // the 44dp box.
    TextButton(
        modifier = modifier.then(Modifier.size(44.dp)),
        enabled = enabled,
        elevation = elevation,
        border = border,
        contentPadding = PaddingValues(0.dp),
        interactionSource = interactionSource,
        onClick = onClick
    ) {
        // The content description is null, so the button has no spoken label.
        Image(
            imageVector = icon,
            contentDescription = null,
            colorFilter = ColorFilter.tint(tint)
        )
    }
}
