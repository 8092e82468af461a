/*
 * Lays out a label and an icon side by side, centered vertically, with the icon drawn over a
 * background built from a brush the caller supplies.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import app.typography.AppTheme
import app.typography.withBrushBackground

@Composable
fun RowWithTextAndImage(
    modifier: Modifier = Modifier,
    color: @Composable () -> Brush,
    imageRes: Int,
    text: String
) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weights split the row's width 70/30, so a 300 dp row gives the text 210 dp and the
        // icon 90 dp.
        Text(
            text,
            Modifier.weight(0.7f),
            AppTheme.colors.textPrimary,
            textAlign = TextAlign.Start,
            style = AppTheme.typography.label
        )
        // The brush lambda is called here during composition, so it can read theme values. The
        // null description marks the icon as decorative.
        Icon(
            ImageVector.vectorResource(imageRes),
            null,
            modifier = Modifier.weight(0.3f).withBrushBackground(color())
        )
    }
}
