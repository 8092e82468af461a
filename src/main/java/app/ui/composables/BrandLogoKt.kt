/*
 * Draws the brand mark from drawable resources: the logo alone, or the logo beside a lettering
 * image chosen by the system dark theme, in a centered row. Both images have no content
 * description, so accessibility services treat them as decorative.
 */
package app.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.typography.Drawables

/**
 * app logo
 */
@Composable
fun BrandLogo(modifier: Modifier = Modifier) {
	Image(
		painter = painterResource(id = Drawables.logo),
		contentDescription = null,
		modifier = modifier,
	)
}

/**
 * composable for our app logo
 */
@Composable
fun BrandLogoWithLettering(modifier: Modifier = Modifier) {
	// The caller's modifier is applied before the fixed 126 by 28 dp size, and the logo, a 9 dp
	// gap and the lettering are centered inside that box.
	Row(
		modifier = modifier
			.then(Modifier.size(width = 126.dp, height = 28.dp)),
		horizontalArrangement = Arrangement.Center,
		verticalAlignment = Alignment.CenterVertically,
	) {
		// logo
		BrandLogo()
		// spacer
		Spacer(
			modifier = Modifier.width(9.dp)
		)
		// lettering
		BrandLettering()
	}
}

/**
 * app lettering
 */
@Composable
fun BrandLettering(modifier: Modifier = Modifier) {
	// pick the lettering matching the system theme
	val isDarkTheme = isSystemInDarkTheme()
	Image(
		painter = painterResource(
			id = if (isDarkTheme) {
				Drawables.letteringDark
			} else {
				Drawables.letteringLight
			}
		),
		contentDescription = null,
		modifier = modifier,
	)
}
