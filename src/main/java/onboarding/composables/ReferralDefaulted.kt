/*
 * Lays out the default-height referral screen. A Scaffold's top bar holds a close button, and its
 * body stacks a full-size Lottie animation under a centred, vertically scrollable column: icon,
 * styled title, two body texts and a call-to-action button. The close button and the
 * call-to-action button both invoke the same onCompleted callback, so either one ends the screen
 * the same way. Scaffold padding is applied only to the column, so the animation spans the whole
 * body while the text stays clear of the top bar.
 */
package onboarding.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.material3.IconButton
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
import com.cyrelor.android.hivedisk.R
import app.typography.AppTheme
import app.ui.composables.FilledButtonCta1LabelLargeStrong
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun ReferralDefaulted(onCompleted: () -> Unit) {
    // The top bar and the body both receive onCompleted, and the padding passed to the body is the
    // space the top bar takes up.
    Scaffold(
        containerColor = AppTheme.colors.background,
        topBar = { ReferralDefaultedContent(onCompleted = onCompleted) },
        content = { padding -> ReferralDefaultedPaddedContent(onCompleted = onCompleted, padding = padding) }
    )
}

@Composable
private fun ReferralDefaultedContent(onCompleted: () -> Unit) {
    // The Row fills the width and starts its children at the left edge, so the close button sits
    // top-left.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onCompleted) {
            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
        }
        Spacer(modifier = Modifier.height(8.dp))
    }
}

@Composable
private fun ReferralDefaultedPaddedContent(
    onCompleted: () -> Unit,
    padding: PaddingValues
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Background animation drawn behind the content
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.referral_defaulted))
        // The composition is null until the raw resource has been parsed, so nothing is drawn
        // before then. Crop scales the animation to cover the box while keeping its aspect ratio
        // and clips the overflow.
        LottieAnimation(
            composition = composition,
            contentScale = ContentScale.Crop,
        )
        Box(
            modifier = Modifier.align(Alignment.Center)
        ) {
            // Padding comes before verticalScroll, so the insets stay fixed while the content
            // scrolls inside them. fillMaxSize after the scroll meets an unbounded height, so only
            // the width fills and the column stays as tall as its children. A short column
            // therefore sits centred, and a tall one scrolls.
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(paddingValues = padding)
                    .padding(horizontal = 32.dp)
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Color.Unspecified draws the vector in its own colours instead of tinting it with
                // the current content colour.
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.referral_defaulted_icon),
                    contentDescription = null,
                    modifier = Modifier.size(130.dp),
                    tint = Color.Unspecified,
                )
                Spacer(modifier = Modifier.height(28.dp))
                // Colours and text style come from the spans built by getReferralTitle, so none
                // are set here.
                Text(
                    text = getReferralTitle(),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    text = stringResource(R.string.referral_defaulted_title),
                    color = AppTheme.colors.bodyText,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.referral_defaulted_description),
                    color = AppTheme.colors.bodyText,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body
                )
                Spacer(modifier = Modifier.height(40.dp))
                FilledButtonCta1LabelLargeStrong(
                    modifier = Modifier
                        .fillMaxWidth(),
                    onClick = { onCompleted() },
                    text = stringResource(R.string.referral_defaulted_button)
                )
                // Keeps the button 40 dp above the end of the scrollable content when it is
                // scrolled to the bottom.
                Spacer(modifier = Modifier.height(40.dp))
            }
        }
    }
}
