/*
 * Shows a storage-full snackbar inside the shared Snackbar frame. It has the same centered title
 * and count-over-progress-bar row as the progress snackbar, followed by a divider and a row with a
 * FAQ link and a close button. The caller passes the counts and two callbacks: the link calls
 * onStorageFullFaqClicked and the close button calls onCloseClicked. No state is kept here, so
 * each recomposition redraws from current and total.
 */
package app.ui.snackbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import com.cyrelor.android.hivedisk.R
import app.typography.AppTheme
import app.typography.Drawables
import app.ui.composables.ImageButton
import app.ui.composables.LinearProgressBar
import app.ui.composables.TextButtonLink3LabelLargeStrong

@Composable
fun StorageFullSnackbar(
    modifier: Modifier = Modifier,
    onCloseClicked: () -> Unit,
    onStorageFullFaqClicked: () -> Unit,
    total: Int,
    current: Int
){
    // The caller's modifier sizes and places the frame, while the inner column uses a plain
    // Modifier.
    Snackbar(modifier = modifier) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ){
            Text(
                text = stringResource(R.string.storage_full_snackbar_title),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title
            )

            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ){
                // Weight 1 gives this column the row width left after the icon and the 12dp gap,
                // so the icon stays at its own size at the right.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = buildAnnotatedString {
                            // the current count is emphasized, the total follows in the base style
                            withStyle(
                                AppTheme.typography.bodyEmphasis
                                    .copy(color = AppTheme.colors.textAccent)
                                    .toSpanStyle()
                            ) {
                                // The current count gets the accent span; the total string that
                                // follows inherits the Text's secondary color and body style.
                                append(stringResource(R.string.snackbar_progress_current, current))
                            }
                            append(stringResource(R.string.snackbar_progress_total, total))
                        },
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.body
                    )
                    // Dividing as Float keeps the fraction: current 45 of total 50 gives 0.9,
                    // where Int division would give 0. The ratio is not clamped to any range here.
                    LinearProgressBar(
                        modifier = Modifier.padding(top = 2.dp),
                        progress = current.toFloat() / total
                    )
                }

                ImageButton(
                    icon = ImageVector.vectorResource(Drawables.ic_storage_full),
                    onClick = {}
                )
            }

            // The divider separates the status block above from the action row below.
            HorizontalDivider(color = AppTheme.colors.divider)

            // SpaceBetween pushes the FAQ link to the start and the close button to the end of the
            // full-width row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ){
                TextButtonLink3LabelLargeStrong(
                    onClick = onStorageFullFaqClicked,
                    text = stringResource(R.string.storage_full_snackbar_faq)
                )
                ImageButton(
                    icon = ImageVector.vectorResource(Drawables.ic_close),
                    onClick = onCloseClicked
                )
            }
        }
    }
}
