/*
 * Composable dialogs for four download states: one file in progress, one file failed, several
 * files failed, and several files in progress. All four share one shell: a Dialog holding a
 * Surface with 28dp rounded corners, and inside it a Column with the surface colour and 16dp
 * padding. The dialogs keep no state of their own. The caller owns progress, counts and
 * visibility, and must recompose with new values to move the bar. Each user action is reported
 * only through the onCancel and onRetry lambdas, so closing a dialog is up to the caller.
 */
package app.explorer.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import app.ui.composables.ButtonColors
import app.ui.composables.LinearProgressBar
import app.ui.composables.TextButtonLink3LabelLarge as TextButtonLabelLarge

import com.cyrelor.android.hivedisk.R

import app.typography.AppTheme
import theme.bold
import theme.rememberCurrentFileSizeFormatted
import com.cyrelor.android.hivedisk.R as ThemeR

/**
 * Shows progress for a single named file, with a size line under the bar and one cancel button.
 */
@Composable
fun OngoingFileDownloadDialog(
    name: String,
    progress: Float,
    totalBytesToDownload: Long,
    onCancel: () -> Unit,
) {
    // Both dismiss flags are false, so neither back press nor a tap outside triggers
    // onDismissRequest. The cancel button is then the only way the user reaches onCancel while the
    // download runs.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    ) {
        // Surface clips its content to its shape, which makes the Column background below follow
        // the 28dp rounded corners instead of drawing square ones.
        Surface(
            shape = RoundedCornerShape(28.dp),
        ) {
            val colors = AppTheme.colors
            val typography = AppTheme.typography
            Column(
                modifier = Modifier
                    .background(colors.surface)
                    .padding(16.dp),
            ) {
                Text(
                    text = stringResource(R.string.download_ongoing_title),
                    color = colors.onSurface,
                    style = typography.titleMedium,
                )
                Spacer(modifier = Modifier.size(16.dp))
                // The file name is the format argument of the description string, so that string
                // must contain a placeholder for it.
                Text(
                    text = stringResource(R.string.download_ongoing_description, name),
                    color = colors.onSurfaceVariant,
                    style = typography.bodyMedium,
                )
                Spacer(modifier = Modifier.size(16.dp))
                // Progress is passed straight to the bar with no clamping here, so any range
                // checks rest with LinearProgressBar. A null cornerRadius and a 4dp height give a
                // thin bar in primary and onPrimary colours.
                LinearProgressBar(
                    colors = ButtonColors.Single(
                        backgroundColor = colors.primary,
                        foregroundColor = colors.onPrimary,
                    ),
                    cornerRadius = null,
                    height = 4.dp,
                    progress = progress,
                )
                Spacer(modifier = Modifier.size(8.dp))
                // Gets both the current progress and the total byte count, so the size text is
                // rebuilt from the latest progress on each recomposition.
                Text(
                    text = rememberCurrentFileSizeFormatted(
                        context = LocalContext.current,
                        progress = progress,
                        totalBytesToDownload = totalBytesToDownload,
                    ),
                    color = colors.onSurface,
                    style = typography.bodySmall,
                )
                Spacer(modifier = Modifier.size(24.dp))
                // Align.End inside the Column puts the button at the trailing edge, which follows
                // the layout direction.
                TextButtonLabelLarge(
                    modifier = Modifier.align(Alignment.End),
                    onClick = onCancel,
                    text = stringResource(R.string.download_cancel),
                )
            }
        }
    }
}

/**
 * Unlike the other dialogs, the caller supplies the title text, and the subtitle is optional.
 */
@Composable
fun FailedFileDownloadDialog(
    title: String,
    subtitle: String? = null,
    onCancel: () -> Unit,
) {
    // No DialogProperties are given, so the defaults apply. Back press and an outside tap both
    // call onCancel, the same as the dismiss button.
    Dialog(
        onDismissRequest = onCancel,
    ) {
        Surface(
            shape = RoundedCornerShape(28.dp),
        ) {
            val colors = AppTheme.colors
            val typography = AppTheme.typography
            Column(
                modifier = Modifier
                    .background(colors.surface)
                    .padding(16.dp),
            ) {
                Text(
                    text = title,
                    color = colors.onSurface,
                    style = typography.titleMedium,
                )
                Spacer(modifier = Modifier.size(16.dp))
                // When subtitle is null, both the text and its 24dp spacer are skipped. The button
                // then sits only 16dp below the title instead of 16dp plus the subtitle plus 24dp.
                subtitle?.let {
                    Text(
                        text = it,
                        modifier = Modifier.align(Alignment.Start),
                        color = colors.onSurfaceVariant,
                        style = typography.bodyMedium,
                    )
                    Spacer(modifier = Modifier.size(24.dp))
                }
                // The single button is wrapped in a Row aligned to End. This keeps the same
                // trailing placement as the two-button layout in the batch failure dialog.
                Row(
                    modifier = Modifier.align(Alignment.End),
                ) {
                    TextButtonLabelLarge(
                        onClick = onCancel,
                        text = stringResource(R.string.download_dismiss),
                    )
                }
            }
        }
    }
}

/**
 * A batch failure dialog with fixed resource texts and two actions, letting the caller choose
 * between abandoning and retrying.
 */
@Composable
fun MultipleFailedFileDownloadDialog(
    onCancel: () -> Unit,
    onRetry: () -> Unit,
) {
    // Default properties again, so back press or an outside tap counts as cancel, not retry.
    Dialog(
        onDismissRequest = onCancel,
    ) {
        Surface(
            shape = RoundedCornerShape(28.dp),
        ) {
            val colors = AppTheme.colors
            val typography = AppTheme.typography
            Column(
                modifier = Modifier
                    .background(colors.surface)
                    .padding(16.dp),
            ) {
                Text(
                    text = stringResource(R.string.download_failed_title),
                    color = colors.onSurface,
                    style = typography.titleMedium,
                )
                Spacer(modifier = Modifier.size(16.dp))
                Text(
                    text = stringResource(R.string.download_failed_description),
                    modifier = Modifier.align(Alignment.Start),
                    color = colors.onSurfaceVariant,
                    style = typography.bodyMedium,
                )
                Spacer(modifier = Modifier.size(24.dp))
                Row(
                    modifier = Modifier.align(Alignment.End),
                ) {
                    // Cancel comes first and Retry last, with 8dp between them, so Retry sits at
                    // the trailing edge.
                    TextButtonLabelLarge(
                        onClick = onCancel,
                        text = stringResource(R.string.download_cancel),
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    TextButtonLabelLarge(
                        onClick = onRetry,
                        text = stringResource(R.string.download_retry),
                    )
                }
            }
        }
    }
}

/**
 * Shows batch progress. totalNum and currentIndex drive the position text, secondaryCount goes
 * only into the plural description, and progress with totalBytesToDownload feed the bar and the
 * size text as in the single-file dialog.
 */
@Composable
fun MultipleOngoingFileDownloadDialog(
    totalNum: Int,
    currentIndex: Int,
    secondaryCount: Int,
    progress: Float,
    totalBytesToDownload: Long,
    onCancel: () -> Unit,
) {
    // Blocks back press and outside taps just like the single-file progress dialog, so the cancel
    // button is the only exit.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    ) {
        Surface(
            shape = RoundedCornerShape(28.dp),
        ) {
            val colors = AppTheme.colors
            val typography = AppTheme.typography
            Column(
                modifier = Modifier
                    .background(colors.surface)
                    .padding(16.dp),
            ) {
                Text(
                    text = stringResource(R.string.download_ongoing_title),
                    color = colors.onSurface,
                    style = typography.titleMedium,
                )
                Spacer(modifier = Modifier.size(16.dp))
                // totalNum is passed twice. The first picks the plural form, and the second,
                // together with secondaryCount, fills the placeholders. For example, totalNum 1
                // selects the "one" form in English, while 3 selects "other".
                Text(
                    text = pluralStringResource(R.plurals.download_ongoing_count, totalNum, totalNum, secondaryCount),
                    color = colors.onSurfaceVariant,
                    style = typography.bodyMedium,
                )
                Spacer(modifier = Modifier.size(16.dp))
                LinearProgressBar(
                    colors = ButtonColors.Single(
                        backgroundColor = colors.primary,
                        foregroundColor = colors.onPrimary,
                    ),
                    cornerRadius = null,
                    height = 4.dp,
                    progress = progress,
                )
                Spacer(modifier = Modifier.size(8.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // currentIndex and totalNum are formatted in that order, for example 2 and 5.
                    // The index is shown as given, with no offset added here.
                    Text(
                        text = stringResource(R.string.download_ongoing_position, currentIndex, totalNum),
                        color = colors.onSurfaceVariant,
                        style = typography.bodySmall,
                    )
                    Spacer(modifier = Modifier.size(4.dp))
                    // ThemeR is an alias for the same R class imported above, so this label comes
                    // from the same resource set.
                    Text(
                        text = stringResource(ThemeR.string.total),
                        color = colors.onSurfaceVariant,
                        style = bold(typography.bodyMedium),
                    )
                    Spacer(modifier = Modifier.size(4.dp))
                    // Sits in the same Row as the position and label, all centred vertically, so
                    // the three texts read as one line despite their different styles.
                    Text(
                        text = rememberCurrentFileSizeFormatted(
                            context = LocalContext.current,
                            progress = progress,
                            totalBytesToDownload = totalBytesToDownload,
                        ),
                        color = colors.onSurfaceVariant,
                        style = typography.bodySmall,
                    )
                }

                Spacer(modifier = Modifier.size(24.dp))
                TextButtonLabelLarge(
                    modifier = Modifier.align(Alignment.End),
                    onClick = onCancel,
                    text = stringResource(R.string.download_cancel),
                )
            }
        }
    }
}
