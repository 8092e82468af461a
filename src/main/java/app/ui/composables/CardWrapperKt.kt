/*
 * Wraps content in a rounded 20 dp card that has a soft drop shadow in place of Material
 * elevation. The caller's modifier is applied first, and the wrapper's own z-index, padding and
 * shadow are appended after it.
 */
package app.ui.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.typography.AppTheme

/**
 * This near-black color at 10% alpha serves as the shadow color, despite the name.
 */
private val borderColor = Color(0xFF232223).copy(alpha = 0.1f)

@Composable
fun CardWrapper(modifier: Modifier, content: @Composable () -> Unit) {
    // Padding comes before dropShadow, so the shadow follows the inset card bounds. Default
    // elevation is 0 so only the custom shadow is drawn. zIndex 1 draws the card above its
    // siblings, so they do not paint over the shadow.
    Card(
        modifier = modifier.then(
            Modifier
                .zIndex(1f)
                .padding(start = 6.dp, end = 6.dp, bottom = 12.dp)
                .dropShadow(
                    shape = RoundedCornerShape(20.dp),
                    shadow = Shadow(
                        radius = 40.dp,
                        color = borderColor,
                        spread = 6.dp,
                        offset = DpOffset(0.dp, 4.dp),
                    ),
                ),
        ),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        content()
    }
}
