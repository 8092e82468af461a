/*
 * Shows four modal download dialogs: one file in progress, several files in progress, one failed
 * download and several failed downloads. Each one uses the same shell, a Dialog holding a Surface
 * with 28dp rounded corners and a padded Column on the theme surface color, and stacks a title, a
 * message, an optional progress bar and right-aligned text buttons. The dialogs keep no state of
 * their own, so callers recompose them with new progress and bytes values. Every dismiss path and
 * every Cancel or Dismiss button calls onCancel.
 */
package app.pelrilor.dialog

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
import app.typography.AppTheme
import app.typography.Strings
import app.typography.emphasized
import app.typography.formatProgress
import app.ui.composables.LinearProgressBar
import app.ui.composables.ProgressBarStyle
import app.ui.composables.TextButtonLink3LabelLarge
import pelrilor.PluralIds
import pelrilor.StringIds

/**
 * The same progress value drives both the bar and the formatted text under it, so the two always
 * match. The bytes value only feeds the text.
 */
@Composable
fun OngoingFileDownloadDialog(name: String, progress: Float, bytes: Long, onCancel: () -> Unit) {
    // Back presses and outside taps are turned off, so the user can leave only with the Cancel
    // button. onDismissRequest is still wired to onCancel for any other dismiss request.
    Dialog(
        onDismissRequest = onCancel,
        properties =
            DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            ),
    ) {
        Surface(shape = RoundedCornerShape(28.dp)) {
            // The background comes before the padding in the modifier chain, so the surface color
            // also fills the 16dp padding area rather than only the inner content.
            Column(
                modifier =
                    Modifier
                        .background(AppTheme.colors.surface)
                        .padding(16.dp),
            ) {
                Text(stringResource(StringIds.downloading), color = AppTheme.colors.onSurface, style = AppTheme.typography.titleMedium)
                Spacer(Modifier.size(16.dp))

                // The file name is placed into the download_file_name format string as its only
                // argument.
                Text(stringResource(StringIds.download_file_name, name), color = AppTheme.colors.onSurfaceVariant, style = AppTheme.typography.bodyMedium)
                Spacer(Modifier.size(16.dp))
                LinearProgressBar(
                    style = ProgressBarStyle.Colored(AppTheme.colors.progressIndicator, AppTheme.colors.progressTrack),
                    label = null,
                    height = 4.dp,
                    progress = progress,
                )
                Spacer(modifier = Modifier.size(8.dp))
                // formatProgress needs a Context, so the current one is read from the composition
                // here.
                Text(formatProgress(LocalContext.current, progress, bytes), color = AppTheme.colors.onSurface, style = AppTheme.typography.labelLarge)
                Spacer(modifier = Modifier.size(24.dp))

                // Inside the Column scope, align(Alignment.End) moves only this button to the
                // right edge and leaves the text above it left-aligned.
                TextButtonLink3LabelLarge(
                    modifier = Modifier.align(Alignment.End),
                    onClick = onCancel,
                    text = stringResource(StringIds.cancel),
                )
            }
        }
    }
}

/**
 * Uses default dialog properties, so back presses and outside taps dismiss the dialog. Both of
 * these call onCancel, just like the Dismiss button.
 */
@Composable
fun FailedFileDownloadDialog(
    title: String,
    body: String? = null,
    onCancel: () -> Unit,
) {
    Dialog(onDismissRequest = onCancel) {
        Surface(shape = RoundedCornerShape(28.dp)) {
            Column(modifier = Modifier.background(AppTheme.colors.surface).padding(16.dp)) {
                Text(title, color = AppTheme.colors.onSurface, style = AppTheme.typography.titleMedium)
                Spacer(modifier = Modifier.size(16.dp))

                // When body is null, both the message and its 24dp spacer are skipped, so only the
                // 16dp spacer separates the title from the button row.
                if (body != null) {
                    Text(
                        body,
                        modifier = Modifier.align(Alignment.Start),
                        color = AppTheme.colors.onSurfaceVariant,
                        style = AppTheme.typography.bodyMedium,
                    )
                    Spacer(modifier = Modifier.size(24.dp))
                }

                Row(modifier = Modifier.align(Alignment.End)) {
                    TextButtonLink3LabelLarge(onClick = onCancel, text = stringResource(StringIds.dismiss))
                }
            }
        }
    }
}

/**
 * Shows fixed strings with no names or counts. A back press or an outside tap counts as cancel,
 * never as retry.
 */
@Composable
fun MultipleFailedFileDownloadDialog(
    onCancel: () -> Unit,
    onRetry: () -> Unit,
) {
    Dialog(onDismissRequest = onCancel) {
        Surface(shape = RoundedCornerShape(28.dp)) {
            Column(modifier = Modifier.background(AppTheme.colors.surface).padding(16.dp)) {
                Text(stringResource(StringIds.downloads_failed), color = AppTheme.colors.onSurface, style = AppTheme.typography.titleMedium)
                Spacer(modifier = Modifier.size(16.dp))
                Text(
                    stringResource(StringIds.downloads_failed_message),
                    modifier = Modifier.align(Alignment.Start),
                    color = AppTheme.colors.onSurfaceVariant,
                    style = AppTheme.typography.bodyMedium,
                )
                Spacer(modifier = Modifier.size(24.dp))
                // The buttons appear in order, Cancel then Retry, with an 8dp gap between them,
                // and the whole row sits at the right edge.
                Row(modifier = Modifier.align(Alignment.End)) {
                    TextButtonLink3LabelLarge(onClick = onCancel, text = stringResource(StringIds.cancel))
                    Spacer(modifier = Modifier.size(8.dp))
                    TextButtonLink3LabelLarge(onClick = onRetry, text = stringResource(StringIds.retry))
                }
            }
        }
    }
}

/**
 * total selects the plural form and also fills the header text, while count only appears in the
 * downloaded-of-total line below the bar. For example, with total 3 and count 1, the header uses
 * the plural form for 3, and the line reads with 1 and 3.
 */
@Composable
fun MultipleOngoingFileDownloadDialog(
    total: Int,
    count: Int,
    otherCount: Int,
    progress: Float,
    bytes: Long,
    onCancel: () -> Unit,
) {
    // Like the single-file dialog, the only ways out are the Cancel button and platform dismiss
    // requests, which both go to onCancel.
    Dialog(
        onDismissRequest = onCancel,
        properties =
            DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            ),
    ) {
        Surface(shape = RoundedCornerShape(28.dp)) {
            Column(modifier = Modifier.background(AppTheme.colors.surface).padding(16.dp)) {
                Text(stringResource(StringIds.downloading), color = AppTheme.colors.onSurface, style = AppTheme.typography.titleMedium)
                Spacer(modifier = Modifier.size(16.dp))
                // The first total is the quantity that picks the plural form. The following total
                // and otherCount are the format arguments, in that order.
                Text(
                    pluralStringResource(PluralIds.downloading_files, total, total, otherCount),
                    color = AppTheme.colors.onSurfaceVariant,
                    style = AppTheme.typography.bodyMedium,
                )
                Spacer(modifier = Modifier.size(16.dp))
                LinearProgressBar(
                    style = ProgressBarStyle.Colored(AppTheme.colors.progressIndicator, AppTheme.colors.progressTrack),
                    label = null,
                    height = 4.dp,
                    progress = progress,
                )
                Spacer(modifier = Modifier.size(8.dp))
                // Downloaded count, separator and progress text on one line
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        stringResource(StringIds.downloaded_of_total, count, total),
                        color = AppTheme.colors.onSurfaceVariant,
                        style = AppTheme.typography.labelLarge,
                    )
                    Spacer(modifier = Modifier.size(4.dp))
                    // The separator uses emphasized bodyMedium, unlike the labelLarge text on
                    // either side of it. The 4dp spacers keep it evenly spaced between them.
                    Text(
                        stringResource(Strings.separator),
                        color = AppTheme.colors.onSurfaceVariant,
                        style = AppTheme.typography.bodyMedium.emphasized(),
                    )
                    Spacer(modifier = Modifier.size(4.dp))
                    Text(
                        formatProgress(LocalContext.current, progress, bytes),
                        color = AppTheme.colors.onSurfaceVariant,
                        style = AppTheme.typography.labelLarge,
                    )
                }
                Spacer(modifier = Modifier.size(24.dp))
                // Sits below the 24dp spacer and is aligned right within the Column, as in the
                // single-file dialog.
                TextButtonLink3LabelLarge(
                    modifier = Modifier.align(Alignment.End),
                    onClick = onCancel,
                    text = stringResource(StringIds.cancel),
                )
            }
        }
    }
}
