/*
 * Shows how much storage is used: a localized label built from the used and total byte counts, and
 * a bordered bar whose fill comes from progressFraction applied to the same two values.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Spacer
import app.typography.AppTheme
import app.typography.Strings
import app.typography.formatBytes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text

@Composable
fun AvailableSpace(
    total: Long = 100L,
    used: Long = 60L
) {
    // With the default arguments, 60 of 100 gives a fill of 0.6.
    val progress = progressFraction(total, used)

    Column(
        modifier = Modifier.padding(horizontal = 10.dp),
    ) {

        Text(
            text = stringResource(
                Strings.available_space,
                used.formatBytes(1), total.formatBytes()
            ),
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.labelSmall
        )
        Spacer(modifier = Modifier.height(4.dp))

        LinearProgressBar(
            border = BorderStyle.Border(AppTheme.colors.outline),
            cornerRadius = 8.dp,
            progress = progress
        )
    }
}

fun progressFraction(total: Long, used: Long): Float {
    // A zero or negative total gives an empty bar, and it also keeps the division below from
    // running with a zero divisor.
    if (total <= 0L) return 0f
    if (used <= 0L) return 0f
    // Usage at or past the total fills the bar completely, so overuse never pushes the fraction
    // above 1.
    if (used >= total) return 1f
    // Partial usage is kept strictly between 1% and 99%
    return (used.toFloat() / total.toFloat()).coerceIn(0.01f, 0.99f)
}
