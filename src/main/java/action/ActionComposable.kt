/*
 * Turns an Action into UI by picking a widget per variant: FileActions helpers draw the plain
 * progress and menu actions, and the progress-carrying one becomes a tappable ring with a cancel
 * icon on top, built from CancellableProgressBar over CircularProgressBar. Each widget gets the
 * Action's own click handler.
 */
package action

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
import app.theme.progressIcon
import app.typography.Drawables
import app.filesystem3.actions.FileActions

@Composable
fun ActionItem(action: Action) {
    // Needs no else branch because both Action and ProgressAction are sealed; a new variant won't
    // compile until it gets a branch here.
    when (action) {
        is Action.ProgressAction.Basic -> FileActions.cancelAction(action.onClick)
        is Action.ProgressAction.Progress -> CancellableProgressBar(
            Modifier
                .minimumInteractiveComponentSize()
                .testTag("ACTION_CANCEL_UPLOAD_TEST_TAG"),
            action.onClick,
            action.progress
        )
        is Action.Menu -> FileActions.menuAction(action.onClick)
    }
}

@Composable
fun CancellableProgressBar(modifier: Modifier = Modifier, onClick: () -> Unit, progress: Float) {
    // The caller's modifier comes first, then the fixed 28 dp size and click, so the whole box,
    // ring and icon together, is the tap target.
    val _modifier = modifier
        .then(
            Modifier
                .size(28.dp)
                .clickable(onClick = onClick)
        )
    // The icon fills 0.64 of the 28 dp box, about 18 dp, so it sits inside the 2 dp ring.
    Box(
        modifier = _modifier,
        contentAlignment = Alignment.Center,
        content = {
            CircularProgressBar(
                modifier = Modifier.fillMaxSize(),
                progress = progress
            )
            // Cancel icon drawn over the progress ring
            Image(
                painter = painterResource(Drawables.cancel),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(0.64f),
                colorFilter = ColorFilter.tint(AppTheme.colors.progressIcon)
            )
        }
    )
}

@Composable
fun CircularProgressBar(modifier: Modifier = Modifier, progress: Float) {
    // Positional order is progress, modifier, indicator color, 2 dp stroke width, track color and
    // cap; the lambda defers reading progress.
    CircularProgressIndicator(
        { progress },
        modifier,
        AppTheme.colors.progressIndicator,
        2.dp,
        AppTheme.colors.progressTrack,
        StrokeCap.Round
    )
}
