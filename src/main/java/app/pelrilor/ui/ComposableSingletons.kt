/*
 * Shows the photo backup feature's coming-soon placeholder, with each piece held as a composable
 * lambda in a field so callers can pass it as a Compose slot. The content path goes from
 * paddedContentLambda to comingSoonWithPadding. That function applies the padding it receives and
 * the primary background around FeatureScreenLayout, then hands it contentLambda. contentLambda
 * draws comingSoonContent's illustration, title and two description lines. The getters return the
 * stored field values, so every read gives back the same lambda instance.
 */
package app.pelrilor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.composables.CardWrapper as FeatureScreenLayout
import com.cyrelor.android.hivedisk.R

object ComposableSingletons {

    /**
     * Read through the comingSoonTopBar getter.
     */
    val topBarLambda: @Composable () -> Unit =
        { comingSoonTopBarContent() }

    val contentLambda: @Composable () -> Unit =
        { comingSoonContent() }

    val paddedContentLambda: @Composable (PaddingValues) -> Unit =
        { padding -> comingSoonWithPadding(padding) }

    /**
     * Draws nothing. comingSoonAction passes it to PelriLorScreenComingSoon.
     */
    val emptyStateLambda: @Composable () -> Unit =
        { emptyState() }

    val actionLambda: @Composable () -> Unit =
        { comingSoonAction() }


    /**
     * Provides the top bar content for the feature placeholder.
     */
    val comingSoonTopBar: @Composable () -> Unit
        get() = topBarLambda

    /**
     * Returns the lambda stored in paddedContentLambda, which takes the padding a caller supplies.
     */
    val comingSoonPaddedContent: @Composable (PaddingValues) -> Unit
        get() = paddedContentLambda


    @Composable
    fun comingSoonTopBarContent() {
        // The photo backup screens' bar: its icon and title.
        PelriLorTopBar()
    }

    @Composable
    fun comingSoonContent() {
        // fillMaxSize comes before verticalScroll, so the column is at least as tall as the
        // viewport. CenterVertically then centres short content, and taller content scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 28.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Color.Unspecified keeps the drawable's own colours instead of tinting it. A null
            // contentDescription marks the image as decorative for accessibility.
            Icon(
                painter = painterResource(R.drawable.photo_backup_illustration),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
                tint = Color.Unspecified
            )
            Text(
                text = stringResource(R.string.photo_backup_coming_soon_title),
                color = AppTheme.colors.primaryTextColor(),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title()
            )
            // Groups the two description lines at 12dp, tighter than the 20dp spacing between the
            // outer items.
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.photo_backup_coming_soon_description_1),
                    color = AppTheme.colors.secondaryTextColor(),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body()
                )
                // The second line uses the bodySecondary style, unlike the first line's body
                // style.
                Text(
                    text = stringResource(R.string.photo_backup_coming_soon_description_2),
                    color = AppTheme.colors.secondaryTextColor(),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.bodySecondary()
                )
            }
        }
    }

    @Composable
    fun comingSoonWithPadding(padding: PaddingValues) {
        // The padding is applied before the background, so the padded band stays outside the
        // primary background colour.
        FeatureScreenLayout(
            modifier = Modifier
                .padding(padding)
                .background(AppTheme.colors.primaryBackgroundColor())
                .fillMaxSize(),
            content = contentLambda
        )
    }

    /**
     * Emits no UI.
     */
    @Composable
    fun emptyState() {
    }

    // Coming soon screen with an empty bottom navigation bar
    @Composable
    fun comingSoonAction() {
        // Passes the stored empty lambda rather than a new one, so the same instance reaches
        // PelriLorScreenComingSoon on every recomposition.
        PelriLorScreenComingSoon(emptyStateLambda)
    }
}
