/*
 * Builds the trash screen's top bar on CustomTopAppBar, with a delete icon in the navigation slot,
 * the trash title, and up to two action buttons. The remove-all button is always composed, and
 * removeEnabled only toggles whether it reacts. The multi-select button is composed only when
 * showMultiSelect is true. Each button just forwards its click to the matching caller lambda and
 * keeps no state of its own.
 */
package trash.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.trash.TrashStrings
import app.typography.AppTheme
import app.typography.Drawables
import app.typography.Strings
import app.ui.composables.CustomTopAppBar
import app.ui.composables.NavigationIcon
import app.ui.composables.TextSource

@Composable
internal fun TopAppBarInternal(
    onEnableMultiSelect: () -> Unit,
    onRemoveAllFromTrashClicked: () -> Unit,
    showMultiSelect: Boolean,
    removeEnabled: Boolean
) {
    // NavigationIcon.Icon is given only an image and no click handler here, unlike the back-arrow
    // IconButton used in the loading screen.
    CustomTopAppBar(
        navigationIcon = NavigationIcon.Icon(
            imageVector = ImageVector.vectorResource(id = Drawables.ic_menu_delete)
        ),
        title = TextSource.SingleLineValue.ResourceValue(Strings.TRASH_DRAWER_TITLE),
        actions = {
            IconButton(
                onClick = onRemoveAllFromTrashClicked,
                modifier = Modifier.testTag("TRASH_SCREEN_REMOVE_ALL_FROM_TRASH_BUTTON_TEST_TAG"),
                enabled = removeEnabled
            ) {
                Icon(
                    imageVector = Icons.Filled.RemoveCircleOutline,
                    contentDescription = stringResource(TrashStrings.EMPTY_TRASH_BUTTON_DESC),
                    tint = AppTheme.colors.iconSecondary
                )
            }
            if (showMultiSelect) {
                IconButton(
                    onClick = onEnableMultiSelect,
                    modifier = Modifier.testTag("TRASH_SCREEN_MULTI_SELECT_BUTTON_TEST_TAG")
                ) {
                    Icon(
                        imageVector = Icons.Filled.Checklist,
                        contentDescription = stringResource(TrashStrings.TRASH_MULTIPLE_SELECT_BUTTON_TEXT),
                        tint = AppTheme.colors.iconSecondary
                    )
                }
            }
        }
    )
}
