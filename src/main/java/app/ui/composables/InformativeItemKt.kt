package app.ui.composables

import androidx.compose.ui.graphics.Brush
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.typography.withBrushBackground as withDecoration

/**
 * Lays out the icon, then the title above the subtitle. An empty title or subtitle still lays out
 * its Text and the 8.dp spacer, so the column keeps its height.
 */
@Composable
fun InformativeItem(
    subtitle: String = "",
    icon: @Composable (() -> Brush?) = { null },
    @DrawableRes iconRes: Int = 0,
    padding: Dp = 0.dp,
    title: String = ""
) {
    Row(
        modifier = Modifier.defaultMinSize(Dp.Unspecified, 72.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // icon() is called on every recomposition, and a null result leaves the chain unchanged.
        // Order matters: the decoration comes after align and v(padding), so moving it changes
        // what it wraps. The default iconRes of 0 names no drawable, so no icon is drawn then.
        if (iconRes != 0) Icon(
            // The optional decoration is applied on top of the icon modifier when provided
            modifier = Modifier.align(Alignment.Top).width(padding)
                .then(icon()?.let { Modifier.withDecoration(it) } ?: Modifier),
            imageVector = ImageVector.vectorResource(id = iconRes),
            contentDescription = null
        )
        Spacer(modifier = Modifier.size(8.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title
            )
            Spacer(modifier = Modifier.size(8.dp))
            Text(
                text = subtitle,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body
            )
        }
    }
}
