/*
 * Draws the empty-state screen: a centered title, a description and an illustration inside a
 * scrollable column, with an optional pair of add buttons. EmptyPlaceholderInternal does all of
 * the layout. The two public wrappers only decide whether a Cta is passed, so the call site's
 * types settle whether the buttons appear. The Cta supplies the two click callbacks, and they go
 * straight to the buttons.
 */
package app.ui.composables

import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import app.typography.AppTheme
import app.typography.Drawables
import app.typography.Strings
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text

@Composable
fun EmptyPlaceholderInternal(modifier: Modifier = Modifier, cta: Cta?) {
    // The outer column fills the screen and scrolls vertically, so the text, buttons and
    // illustration can still be reached on short screens. The test tag lets UI tests find the
    // placeholder.
    Column(
        modifier = modifier
            .testTag("EMPTY_PLACEHOLDER_TEST_TAG")
            .padding(horizontal = 16.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Main Content
        Column(
            modifier = Modifier.padding(horizontal = 12.dp).fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(Strings.emptyPlaceholderTitle),
                color = AppTheme.colors.primary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.titleLarge
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(Strings.emptyPlaceholderDescription),
                color = AppTheme.colors.onSurface,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.bodyMedium,
            )

            // The buttons, and the spacer above them, appear only when a Cta is given. With null,
            // the description is followed directly by the closing spacer.
            cta?.let {
                Spacer(modifier = Modifier.fillMaxWidth().height(20.dp))
                // Both buttons span the full width and sit 14 dp apart through spacedBy.
                Column(
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    FilledButtonCta1LabelLargeStrong(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(Strings.addPhotos),
                        onClick = cta.onAddPhotosClicked,
                    )

                    FilledButtonCta1LabelLargeStrong(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(Strings.addFiles),
                        onClick = cta.onAddFilesClicked,
                    )
                }
            }
            Spacer(modifier = Modifier.fillMaxWidth().height(20.dp))
        }

        // The illustration has no content description, and Color.Unspecified keeps the drawable's
        // own colors instead of tinting it.
        Icon(
            painter = painterResource(Drawables.emptyPlaceholderIllustration),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
fun EmptyPlaceholderWithCta(modifier: Modifier = Modifier, cta: Cta) {
    // Always passes its non-null Cta, so both buttons are shown.
    EmptyPlaceholderInternal(modifier, cta)
}

@Composable
fun EmptyPlaceholderWithoutCta(modifier: Modifier = Modifier) {
    // Passes null, so no buttons are drawn.
    EmptyPlaceholderInternal(modifier, null)
}
