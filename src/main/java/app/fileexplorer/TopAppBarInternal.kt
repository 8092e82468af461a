/*
 * Builds the file explorer's top app bar, with a layout chosen by showNavigation. When it is true,
 * the bar shows a back-arrow button that calls onNavigateBack and uses the entry root's display
 * name as the title. When it is false, the bar shows a non-clickable icon from
 * Drawables.drawableRes14 and the Strings.stringRes33 resource as the title. The action buttons
 * come from addActions, which decides on its own which buttons appear.
 */
package app.fileexplorer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import app.filesystem3.EntryRoot
import app.typography.Drawables
import app.typography.Strings
import app.typography.displayName
import app.ui.composables.CustomTopAppBar
import app.ui.composables.NavigationIcon
import app.ui.composables.TextSource
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

@Composable
internal fun TopAppBarInternal(
    showNavigation: Boolean,
    onEnableMultiSelect: () -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToReferralLinkScreen: () -> Unit,
    entryRoot: EntryRoot?,
    showMultiSelect: Boolean
) {
    // Both vals are declared without initializers, so Kotlin's definite-assignment rule requires
    // each branch below to set both exactly once.
    val navigationIcon: NavigationIcon
    val title: TextSource.SingleLineValue
    if(showNavigation){
        val backIcon = Icons.AutoMirrored.Filled.ArrowBack
        navigationIcon = NavigationIcon.IconButton(
            imageVector = backIcon,
            onClick = { onNavigateBack() }
        )
        // A null entryRoot gives an empty title. Strings.stringRes33 is passed to displayName, and
        // the other branch uses the same resource as its title.
        val value = entryRoot?.displayName(stringResource(Strings.stringRes33)) ?: ""
        title = TextSource.SingleLineValue.StringValue(value = value)
    }else{
        val homeIcon = ImageVector.vectorResource(Drawables.drawableRes14)
        // NavigationIcon.Icon is given no onClick here, so this icon does not respond to taps.
        navigationIcon = NavigationIcon.Icon(imageVector = homeIcon)
        title = TextSource.SingleLineValue.ResourceValue(id = Strings.stringRes33)
    }
    CustomTopAppBar(
        navigationIcon = navigationIcon,
        title = title,
        actions = {
            addActions(
                showNavigation = showNavigation,
                onNavigateToReferralLinkScreen = onNavigateToReferralLinkScreen,
                showMultiSelect = showMultiSelect,
                onEnableMultiSelect = onEnableMultiSelect
            )
        }
    )
}

@Composable
private fun RowScope.addActions(
    showNavigation: Boolean,
    onNavigateToReferralLinkScreen : () -> Unit,
    showMultiSelect: Boolean,
    onEnableMultiSelect: () -> Unit
) {
    // The heart button appears only when showNavigation is false, so with a back arrow showing,
    // the multi-select button is the only possible action.
    if (!showNavigation) {
        IconButton(
            modifier = Modifier.testTag("FILE_EXPLORER_HEART_BUTTON_TEST_TAG"),
            onClick = onNavigateToReferralLinkScreen,
            content = TopAppBarSingletons.heartButtonContent()
        )
    }
    // This check is independent of showNavigation, so both buttons can appear together.
    if(showMultiSelect) {
        IconButton(
            modifier = Modifier.testTag("FILE_EXPLORER_MULTI_SELECT_BUTTON_TEST_TAG"),
            onClick = onEnableMultiSelect,
            content = TopAppBarSingletons.multiSelectButtonContent()
        )
    }
}
