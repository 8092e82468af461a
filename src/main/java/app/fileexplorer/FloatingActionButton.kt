/*
 * Draws the add-content floating action button and forwards taps to onFabClick. Its depth comes
 * from a themed one-pixel-wide border and a custom drop shadow, not from Material elevation. The
 * fixed test tag gives UI tests a stable handle on it.
 */
package app.fileexplorer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import app.typography.AppTheme

@Composable
fun FloatingActionButtonInternal(
    modifier: Modifier = Modifier,
    onFabClick: () -> Unit,
) {
    // Modifiers apply in order: padding comes first, so the 56dp size, border and shadow all
    // belong to the inner box. The 10dp end and 18dp bottom spacing lies outside the visible
    // button.
    FloatingActionButton(
        onClick = onFabClick,
        modifier = modifier
            .testTag("ADD_CONTENT_TEST_TAG")
            .padding(end = 10.dp, bottom = 18.dp)
            .size(56.dp)
            .border(
                border = BorderStroke(1.dp, AppTheme.colors.border),
                shape = RoundedCornerShape(16.dp)
            )
            .dropShadow(
                shape = RoundedCornerShape(16.dp),
                shadow = Shadow(
                    radius = 20.dp,
                    color = AppTheme.colors.shadow,
                    spread = 2.dp,
                    offset = DpOffset(x = 4.dp, y = 4.dp)
                )
            ),
        containerColor = AppTheme.colors.container,
        elevation = FloatingActionButtonDefaults.elevation(0.dp),
        content = {
            Icon(imageVector = Icons.Filled.Add, contentDescription = null)
        },
    )
}
