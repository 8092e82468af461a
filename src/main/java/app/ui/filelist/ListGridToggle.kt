/*
 * Renders two small icon buttons in a row: the first asks for list layout and the second for grid
 * layout. The component keeps no state of its own. The caller passes the current LayoutMode in,
 * gets the chosen mode back through the callback, and then recomposes with it. Each icon takes the
 * theme's primary colour only when its mode is current, so one icon is highlighted at a time.
 */
package app.ui.filelist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.typography.Drawables
import app.typography.LayoutMode

@Composable
fun ListGridToggle(
    currentPresentationMode: LayoutMode,
    onPresentationModeSelected: (LayoutMode) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        IconButton(
            modifier = Modifier.size(20.dp),
            onClick = remember(onPresentationModeSelected) {
                {
                    // The callback fires even when list mode is already current, because nothing
                    // here compares against the current mode.
                    onPresentationModeSelected(LayoutMode.ListMode)
                }
            },
            content = { GridToggleIcon(currentPresentationMode) }
        )
        IconButton(
            modifier = Modifier.size(20.dp),
            onClick = remember(onPresentationModeSelected) {
                {
                    onPresentationModeSelected(LayoutMode.GridMode)
                }
            },
            content = { ListToggleIcon(currentPresentationMode) }
        )
    }
}

// Icon of the list-mode button; highlighted while list mode is active
@Composable
private fun GridToggleIcon(currentPresentationMode: LayoutMode) {
    val painter = painterResource(
        Drawables.listModeIcon
    )
    // Color.Unspecified makes Icon skip its colour filter, so the inactive icon is drawn in the
    // drawable's own colours.
    val tint = when (currentPresentationMode) {
        is LayoutMode.ListMode -> AppTheme.colors.primary
        is LayoutMode.GridMode -> Color.Unspecified
    }
    Icon(
        painter = painter,
        contentDescription = null,
        tint = tint
    )
}

// Icon of the grid-mode button; highlighted while grid mode is active
@Composable
private fun ListToggleIcon(currentPresentationMode: LayoutMode) {
    val painter = painterResource(
        Drawables.gridModeIcon
    )
    val tint = when (currentPresentationMode) {
        is LayoutMode.GridMode -> AppTheme.colors.primary
        is LayoutMode.ListMode -> Color.Unspecified
    }
    Icon(
        painter = painter,
        contentDescription = null,
        tint = tint
    )
}
