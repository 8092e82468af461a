/*
 * Draws one settings row as a Row at least 72dp tall, where a tap anywhere calls onMenuClick and
 * testTag marks it for UI tests. A 24dp leading icon sits between 16dp spacers, a weighted column
 * holds the title and optional subtitle, and a trailing icon with its own end spacer appears only
 * when proIcon is set.
 */
package settings.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

// Settings row: leading icon, title with optional subtitle, optional trailing icon.
@Suppress("FunctionName")
@Composable
fun Entry(
    modifier: Modifier = Modifier,
    @DrawableRes proIcon: Int? = null,
    @DrawableRes entryIcon: Int,
    proIconColor: Color = AppTheme.colors.icon,
    onMenuClick: () -> Unit,
    subtitle: String? = null,
    testTag: String = "",
    title: String
) = Row(
    modifier = modifier
        .defaultMinSize(minHeight = 72.dp)
        .clickable { onMenuClick() }
        .testTag(testTag),
    verticalAlignment = Alignment.CenterVertically
) {
    Spacer(modifier = Modifier.size(16.dp))
    // The leading icon takes its tint from proIconColor, which defaults to the theme icon color;
    // the trailing icon below does not use that parameter.
    Icon(
        imageVector = ImageVector.vectorResource(entryIcon),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = proIconColor
    )
    Spacer(modifier = Modifier.size(16.dp))
    // Weight 1f gives the text column all the width left after the fixed icons and spacers, which
    // pushes the trailing icon to the row's end edge.
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(vertical = 6.dp)
    ) {
        Text(
            text = title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
        // A null subtitle adds nothing, so the row shows only the title; a long subtitle is cut to
        // one line ending in an ellipsis.
        subtitle?.let {
            Text(
                text = subtitle,
                color = AppTheme.colors.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.caption
            )
        }
    }
    // The closing 16dp spacer sits inside this branch, so without a trailing icon the text column
    // runs to the row's end edge.
    if (proIcon != null) {
        Icon(
            imageVector = ImageVector.vectorResource(proIcon),
            contentDescription = null,
            tint = AppTheme.colors.textSecondary
        )
        Spacer(modifier = Modifier.size(16.dp))
    }
}
