/*
 * Shows a scrollable empty-state screen: a decorative illustration, a centered title and
 * description, then two full-width buttons that pass taps to the caller's add-photos and add-files
 * callbacks. Content is stacked from the top and centered horizontally, with fixed 20 dp gaps
 * between the blocks and a 14 dp gap between the buttons. The composable keeps no state of its own
 * beyond the scroll position.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.typography.Drawables
import app.typography.Strings

@Composable
fun EmptyPlaceholderRoot(
    modifier: Modifier = Modifier,
    onAddFilesClicked: () -> Unit,
    onAddPhotosClicked: () -> Unit
) {
    // The caller's modifier is applied first and the fixed chain after it, so any caller padding
    // or size limit wraps the full-size scrolling area. verticalScroll keeps the buttons reachable
    // when the screen is too short to fit everything.
    Column(
        modifier
            .then(
                Modifier
                    .testTag("EMPTY_PLACEHOLDER_ROOT_TEST_TAG")
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null content description marks the illustration as decorative for accessibility, and
        // Color.Unspecified keeps the drawable's own colors instead of tinting it with one color.
        Icon(
            painterResource(Drawables.emptyPlaceholderIllustration),
            contentDescription = null,
            Modifier.size(188.dp),
            tint = Color.Unspecified
        )
        Spacer(Modifier.fillMaxWidth().height(20.dp))
        Text(
            stringResource(Strings.emptyPlaceholderTitle),
            Modifier.padding(horizontal = 28.dp),
            AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title
        )
        Spacer(Modifier.fillMaxWidth().height(20.dp))
        Text(
            stringResource(Strings.emptyPlaceholderDescription),
            Modifier.padding(horizontal = 28.dp),
            AppTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body
        )
        Spacer(Modifier.fillMaxWidth().height(20.dp))
        // Add photos comes before add files, and both buttons use the same 28 dp horizontal inset
        // as the texts, so their edges line up.
        Column(
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            FilledButtonCta1LabelLargeStrong(
                Modifier.fillMaxWidth().padding(horizontal = 28.dp),
                onClick = onAddPhotosClicked,
                text = stringResource(Strings.addPhotos)
            )
            FilledButtonCta1LabelLargeStrong(
                Modifier.fillMaxWidth().padding(horizontal = 28.dp),
                onClick = onAddFilesClicked,
                text = stringResource(Strings.addFiles)
            )
        }
    }
}
