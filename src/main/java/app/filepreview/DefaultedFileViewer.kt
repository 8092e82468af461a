/*
 * Shows a fallback view for a resolved preview: a centred column with a medium thumbnail labelled
 * with the entry's uppercase extension, a "not previewable" message and an Open button. Clicks on
 * the button go to the caller's callback.
 */
package app.filepreview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.files2.PreviewState
import com.cyrelor.android.hivedisk.R
import app.meldarix.VisualComposable
import app.typography.AppTheme
import app.ui.composables.FilledButtonCta1LabelLargeStrong as FilledButtonCta1Content
import app.ui.composables.Thumbnail
import app.ui.composables.ThumbnailSize
import app.ui.composables.toThumbnailState

@Composable
fun DefaultedFileViewer(
    modifier: Modifier = Modifier,
    onOpenActionClick: () -> Unit = {},
    // ui state
    uiState: PreviewState.Resolved,
) {
    // The test tag is chained after the caller's modifier with then, so the caller's own modifiers
    // still apply and UI tests can find this column by that tag.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.then(Modifier.testTag("DEFAULTED_PREVIEW_TEST_TAG")),
    ) {
        // The thumbnail is fixed at 120 dp, whatever the ThumbnailSize value is.
        Thumbnail(
            modifier = Modifier.size(120f.dp),
            state = uiState.fileSystemEntry.toThumbnailState(
                extension = VisualComposable.uppercaseExtension(uiState.fileSystemEntry),
                size = ThumbnailSize.MEDIUM,
            ),
        )
        Spacer(Modifier.size(24f.dp))
        Text(
            text = stringResource(R.string.file_is_not_previewable),
            color = AppTheme.colors.textColor,
            style = AppTheme.typography.bodyStyle,
        )
        Spacer(Modifier.size(16f.dp))
        // The default onOpenActionClick is an empty lambda, so without a callback the button does
        // nothing.
        FilledButtonCta1Content(
            onClick = onOpenActionClick,
            text = stringResource(R.string.open),
        )
    }
}
