/*
 * Lays out a referral screen: an animated background fills the area behind a centered, vertically
 * scrollable column holding an illustration, a title, two body texts and a full-width button. The
 * close icon in the top bar and the button both call the single onCompleted callback, so the
 * caller decides what finishing means. The only state kept here is the remembered scroll position
 * and the loaded animation composition.
 */
package onboarding.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.composables.FilledButtonCta1LabelLargeStrong
import com.cyrelor.android.hivedisk.R
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * onCompleted is the screen's only exit; no parameter tells the caller whether the user closed or
 * pressed the button.
 */
@Composable
fun ReferralCompactHeight(onCompleted: () -> Unit) {
    Scaffold(
        topBar = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping the close icon runs onCompleted, exactly as the button does, so there is
                // no separate cancel path.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                    modifier = Modifier.clickable { onCompleted.invoke() },
                    tint = AppTheme.colors.iconPrimary
                )
                // With SpaceBetween, this zero-width spacer is the Row's last child, which keeps
                // the close icon pinned to the start edge.
                Spacer(Modifier.height(8.dp))
            }
        },
        content = { padding ->
            Box(modifier = Modifier.fillMaxSize()) {
                // Animated background behind the referral content
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(R.raw.referral_background)
                )
                // Drawn first inside the Box, so it sits beneath the content column. Crop scaling
                // fills the box and trims any overflow rather than letterboxing. While the raw
                // resource is still loading, composition is null and nothing is drawn.
                LottieAnimation(
                    composition = composition,
                    contentScale = ContentScale.Crop
                )
                Box(modifier = Modifier.align(Alignment.Center)) {
                    // The Scaffold padding is applied here rather than on the outer Box, so the
                    // background runs under the top bar while the text stays clear of it. Because
                    // both paddings come before verticalScroll, they stay fixed and do not scroll
                    // with the content.
                    Column(
                        modifier = Modifier.align(Alignment.Center)
                            .padding(padding)
                            .padding(horizontal = 32.dp)
                            .verticalScroll(rememberScrollState())
                            .fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // Color.Unspecified leaves the vector's own colors untouched instead of
                        // tinting it with one color.
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.referral_illustration),
                            contentDescription = null,
                            modifier = Modifier.size(130.dp),
                            tint = Color.Unspecified
                        )
                        Spacer(Modifier.height(28.dp))
                        // Unlike the body texts below, no color or style is set here, so the
                        // title's look comes from Text defaults or from whatever getReferralTitle
                        // returns.
                        Text(
                            text = getReferralTitle(),
                            textAlign = TextAlign.Center
                        )
                        Spacer(Modifier.height(32.dp))
                        Text(
                            color = AppTheme.colors.textPrimary,
                            text = stringResource(R.string.referral_text_first_1),
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body
                        )
                        Spacer(Modifier.height(8.dp))
                        Text(
                            color = AppTheme.colors.textPrimary,
                            text = stringResource(R.string.referral_text_second),
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body
                        )
                        Spacer(Modifier.height(16.dp))
                        // Pressing the button calls the same onCompleted as the close icon.
                        FilledButtonCta1LabelLargeStrong(
                            modifier = Modifier.fillMaxWidth(),
                            onClick = { onCompleted.invoke() },
                            text = stringResource(R.string.referral_get_started_button)
                        )
                        // Leaves 40dp of scrollable space below the button, so it does not sit
                        // flush against the bottom edge.
                        Spacer(Modifier.height(40.dp))
                    }
                }
            }
        }
    )
}
