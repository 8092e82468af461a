/*
 * Wraps the Material 3 TextButton with a fixed 8 dp corner shape, fixed padding and a minimum
 * height, while the caller supplies the colors and text style. A non-null leadingIcon switches the
 * content from text alone to an icon-plus-text row. Because this function shadows the Material
 * name inside its package, the Material call has to be fully qualified.
 */
package app.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * This is a public top-level value, used as a floor and not a fixed height. With 10 dp vertical
 * padding on each side, 20 dp of the 40 dp is left for content.
 */
val minHeight = 40.dp

@Composable
fun TextButton(
    modifier: Modifier = Modifier,
    border: BorderStroke? = null,
    colors: ButtonColors,
    enabled: Boolean = true,
    leadingIcon: ImageVector? = null,
    onClick: () -> Unit = {},
    text: String,
    textStyle: TextStyle,
) {
    androidx.compose.material3.TextButton(
        onClick = onClick,
        modifier = modifier.then(Modifier.heightIn(min = minHeight)),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = colors,
        border = border,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
    ) {
        // The icon has no content description and is treated as decorative, since the text carries
        // the meaning. The 18 dp icon plus the 8 dp spacer place the text 26 dp from the start of
        // the content.
        if (leadingIcon != null) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = leadingIcon,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                )
                Spacer(modifier = Modifier.size(8.dp))
                Text(
                    text = text,
                    textAlign = TextAlign.Center,
                    style = textStyle
                )
            }
        } else {
            Text(
                text = text,
                textAlign = TextAlign.Center,
                style = textStyle,
            )
        }
    }
}
