/*
 * Shows a user row made of a hexagon-clipped avatar, then the name, with the e-mail below it when
 * the two differ. The avatar box draws its content first and then strokes a hexagon path over it
 * in the row's background color. Padding comes before the background, so the padded margin is left
 * unpainted.
 */
package app.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.typography.HexagonOutline
import app.typography.hexagonShape

/**
 * backgroundColor drives both the row fill and the avatar stroke, so the two always match;
 * userAvatarUrl is handed unchanged to Image.
 */
@Composable
public fun UserDetails(
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppTheme.colors.primary,
    horizontalPadding: Dp = 0.dp,
    verticalPadding: Dp = 0.dp,
    userAvatarUrl: String,
    userEmail: String,
    userName: String
) {
    // The caller's modifier comes first, so its size and placement act outside the padding.
    Row(
        modifier = modifier.then(
            Modifier
                .padding(horizontal = horizontalPadding, vertical = verticalPadding)
                .background(backgroundColor)
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The box is 54 dp, one dp larger than the avatar, and wrapContentSize centers the 53 dp
        // image inside it.
        Box(
            modifier = Modifier
                .size(54.dp)
                .drawWithContent {
                    // Drawing the content first puts the stroke on top of the image; with the
                    // order reversed, the avatar would cover the outline.
                    drawContent()
                    // Outline the avatar with a rounded hexagon in the background color.
                    val path = hexagonShape(size)
                    // Stroke width and corner radius are raw pixels, not dp, so the outline looks
                    // thinner on denser screens; the stroke is centered on the path, half its
                    // width on each side.
                    drawPath(
                        path = path,
                        color = backgroundColor,
                        style = Stroke(
                            width = 8.0f,
                            pathEffect = PathEffect.cornerPathEffect(20.0f)
                        )
                    )
                }
                .wrapContentSize()
        ) {
            Image(
                modifier = Modifier
                    .size(53.dp)
                    .graphicsLayer {
                        // The layer clips to the hexagon, and because the LightGray background
                        // comes after it in the chain, the gray fill is cut to the hexagon as
                        // well.
                        shape = HexagonOutline()
                        clip = true
                    }
                    .background(Color.LightGray),
                imageUrl = userAvatarUrl
            )
        }

        Spacer(Modifier.width(8.dp))

        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The e-mail is shown only when it differs from the name.
            if (userName != userEmail) {
                Column {
                    Text(
                        text = userName,
                        color = AppTheme.colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.titleSmall
                    )
                    Text(
                        text = userEmail,
                        color = AppTheme.colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.bodySmall
                    )
                }
            } else {
                // Uses the same style as the name in the two-line branch, so when the name equals
                // the e-mail only that single title line appears.
                Text(
                    text = userName,
                    color = AppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.titleSmall
                )
            }
        }
    }
}
