/*
 * Shows the sign-out screen inside the app scaffold, with the brand logo near the middle and a
 * progress indicator with text near the bottom, over the theme background.
 */
package app.signout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.composables.BrandLogoWithLettering as LogoWithLettering
import app.ui.composables.ProgressIndicatorWithText
import resources.SignOutStrings

@Composable
fun SignOutScreen() {
    // The scaffold passes its inner padding to the body lambda as it, and ScreenContent applies
    // that padding before the background so the screen stays inside the area the scaffold leaves
    // free.
    AppScaffold(
        actionButton = { ActionButtonContent() },
        content = { ScreenContent(scaffoldPadding = it) }
    )
}

@Composable
private fun ActionButtonContent() {
    ActionButton {}
}

@Composable
private fun ScreenContent(
    scaffoldPadding: PaddingValues,
) {
    // Both children set their own align, which overrides this Box's TopCenter default for them.
    Box(
        modifier = Modifier
            .padding(scaffoldPadding)
            .background(AppTheme.colors.background)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        // The 64 dp spacer is part of this centred column, so the logo sits about 32 dp below the
        // Box's centre.
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(64.dp))
            LogoWithLettering()
        }

        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ProgressIndicatorWithText(text = stringResource(SignOutStrings.progressText))
            // This spacer below the indicator keeps it 80 dp above the Box's bottom edge.
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}
