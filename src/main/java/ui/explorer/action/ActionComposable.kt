/*
 * Draws an Action by picking a look for its variant. Basic inline and menu actions hand their
 * callback to FileActions helpers. A progress action becomes a tappable progress ring with a
 * cancel icon centred over it. CircularProgressBar wraps the Material3 indicator in theme colours.
 */
package ui.explorer.action

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.typography.Drawables
import app.filesystem3.actions.FileActions

@Composable
fun Action(action: Action) {
    // The when covers every subclass of the sealed hierarchy, so a new Action subclass needs its
    // own branch here.
    when (action) {
        is Action.Inline.Basic -> {
            FileActions.cancelAction(onClick = action.onClick)
        }
        is Action.Inline.Progress -> {
            // minimumInteractiveComponentSize grows the touch target to the Material minimum
            // around the 28dp ring.
            CancellableCircularProgressBar(
                modifier = Modifier
                    .minimumInteractiveComponentSize()
                    .testTag("ACTION_CANCEL_UPLOAD_TEST_TAG"),
                onClick = action.onClick,
                progress = action.progress,
            )
        }
        is Action.Menu -> {
            FileActions.menuAction(onClick = action.onClick)
        }
    }
}

@Composable
fun CancellableCircularProgressBar(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    progress: Float,
) {
    val colors = AppTheme.colors
    // The caller's modifier comes before the fixed 28dp size and clickable, so a tap anywhere in
    // the box runs onClick.
    Box(
        modifier = Modifier
            .then(modifier)
            .size(28.dp)
            .clickable(
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressBar(
            modifier = Modifier
                .fillMaxSize(),
            progress = progress,
        )
        // The icon fills 64% of the box, about 18dp of 28dp, so the ring stays visible around it.
        Image(
            modifier = Modifier
                .fillMaxSize(fraction = 0.64f),
            painter = painterResource(
                id = Drawables.cancelIcon,
            ),
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                color = colors.onSurface,
            ),
        )
    }
}

@Composable
fun CircularProgressBar(
    modifier: Modifier = Modifier,
    progress: Float,
) {
    val colors = AppTheme.colors
    // In Material3 the determinate indicator reads progress through a lambda and expects values
    // from 0 to 1.
    CircularProgressIndicator(
        progress = {
            progress
        },
        modifier = modifier,
        color = colors.primary,
        strokeWidth = 2.dp,
        trackColor = colors.surfaceVariant,
        strokeCap = StrokeCap.Round,
    )
}
