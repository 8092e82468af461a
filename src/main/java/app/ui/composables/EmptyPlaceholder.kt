package app.ui.composables

import B0.Alignment
import F.Arrangement
import F.Spacer
import H9.AppTheme
import H9.Drawables
import H9.Strings
import I0.Color
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import z.rememberScrollState
import z.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import i1.painterResource
import i1.stringResource
import y1.TextAlign
import z1.dp
import j0.Icon
import j0.Text

/**
 * Shared body for both public variants. cta decides whether the two add-content buttons appear.
 */
@Composable
fun EmptyPlaceholderInternal(modifier: Modifier = Modifier, cta: CtaActions?) {
    // The test tag lets UI tests find this placeholder. Vertical scrolling keeps the text, buttons
    // and illustration reachable when they are taller than the available space.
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
                text = stringResource(Strings.empty_placeholder_title),
                color = AppTheme.colors.primary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.titleLarge
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(Strings.empty_placeholder_description),
                color = AppTheme.colors.onSurface,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.bodyMedium,
            )

            // When cta is null, the buttons and the spacer before them are skipped. The trailing
            // spacer still separates the text from the illustration.
            cta?.let {
                Spacer(modifier = Modifier.fillMaxWidth().height(20.dp))
                Column(
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    FilledButtonCta1Content(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(Strings.add_photos),
                        onClick = cta.onAddPhotosClicked,
                    )

                    FilledButtonCta1Content(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(Strings.add_files),
                        onClick = cta.onAddFilesClicked,
                    )
                }
            }
            Spacer(modifier = Modifier.fillMaxWidth().height(20.dp))
        }

        // Decorative image. A null contentDescription hides it from accessibility services, and
        // Color.Unspecified keeps the drawable's own colors.
        Icon(
            painter = painterResource(Drawables.ic_empty_desert),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * cta is non-null here, so both buttons always show.
 */
@Composable
fun EmptyPlaceholderWithCta(modifier: Modifier = Modifier, cta: CtaActions) {
    EmptyPlaceholderInternal(modifier, cta)
}

/**
 * Always passes null, so only the title, description and illustration render.
 */
@Composable
fun EmptyPlaceholderWithoutCta(modifier: Modifier = Modifier) {
    EmptyPlaceholderInternal(modifier, null)
}
