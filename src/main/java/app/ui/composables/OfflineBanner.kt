/*
 * Draws a card-style offline banner: a full-width row with a 28 dp icon, the offline title and a
 * close button that calls onDismiss. The banner holds no state of its own. Whether it appears is
 * left to the caller, such as the content lambda of UseOfflineBanner.
 */
package app.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import com.cyrelor.android.hivedisk.R

@Composable
fun OfflineBanner(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit
) {
    // The caller's modifier comes first, followed by shadow, border, size, background and padding.
    // Shadow, border and background share the same 16 dp rounded shape. Padding is applied last,
    // so it insets only the children: the 56 dp height is the outer height, leaving 40 dp for
    // content after 8 dp top and bottom.
    Row(
        modifier = modifier.then(
            Modifier
                .shadow(
                    elevation = 20.dp,
                    shape = RoundedCornerShape(16.dp),
                    ambientColor = AppTheme.colors.shadow,
                    spotColor = AppTheme.colors.shadow
                )
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.border,
                    shape = RoundedCornerShape(16.dp)
                )
                .fillMaxWidth()
                .height(56.dp)
                .background(
                    color = AppTheme.colors.surface,
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(
                    start = 12.dp,
                    top = 8.dp,
                    end = 12.dp,
                    bottom = 8.dp
                )
        ),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_offline_mobile),
            contentDescription = null,
            modifier = Modifier.size(28.dp)
        )
        // weight(1f) gives the title all the width left after the icon, the close button and the
        // two 12 dp gaps. This pushes the close button to the end of the row, and long titles are
        // squeezed rather than pushing it out.
        Text(
            text = stringResource(R.string.offline_banner_title),
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.onSurface,
            textAlign = TextAlign.Start,
            style = AppTheme.typography.body
        )

        ImageButton(
            icon = ImageVector.vectorResource(R.drawable.ic_close),
            onClick = onDismiss
        )
    }
}
