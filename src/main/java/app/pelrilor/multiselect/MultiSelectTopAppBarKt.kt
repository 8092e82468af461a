/*
 * Draws the top app bar used while multi-select is active, entirely from a
 * `TopAppBarMultiSelectUiState`. The close icon leaves multi-select, and the checkbox switches
 * between select-all and select-none. The menu button is enabled and tinted from the state. The
 * title shows the folder name and the selected count.
 */
package app.pelrilor.multiselect

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.pelrilor.PelriLorStrings
import app.typography.AppTheme
import app.typography.Drawables
import app.typography.displayName
import app.ui.composables.CheckboxState
import app.ui.composables.CustomTopAppBar
import app.ui.composables.NavigationIcon
import app.ui.composables.TextSource
import app.ui.composables.checkboxColorsOverride

@Composable
fun TopAppBarMultiSelect(
   onDisableMultiSelect: () -> Unit,
   onSelectAllClicked: () -> Unit,
   onSelectNoneClicked: () -> Unit,
   onThreeDotsMenuClicked: () -> Unit,
   uiState: TopAppBarMultiSelectUiState
) {
   CustomTopAppBar(
      actions = {
         Checkbox(
            checked = uiState.isSelectAllChecked,
            onCheckedChange = { checked ->
               if (checked) {
                  // The checkbox passes its toggled value. Its displayed state comes from
                  // `uiState`, so it only changes once the caller updates `isSelectAllChecked`.
                  onSelectAllClicked()
               } else {
                  onSelectNoneClicked()
               }
            },
            modifier = Modifier.testTag("PHOTO_BACKUP_MULTI_SELECT_SELECT_ALL_BUTTON_TEST_TAG"),
            colors = checkboxColorsOverride(CheckboxState.Enabled)
         )
         IconButton(
            onClick = onThreeDotsMenuClicked,
            modifier = Modifier.testTag("PHOTO_BACKUP_MULTI_SELECT_SELECT_TOP_APP_BAR_THREE_DOTS_BUTTON_TEST_TAG"),
            enabled = uiState.isThreeDotsMenuEnabled
         ) {
            // The icon is drawn separately so its tint follows the same enabled flag as the
            // button.
            ThreeDotsIcon(uiState)
         }
      },
      navigationIcon = NavigationIcon.IconButton(
         imageVector = Icons.Filled.Close,
         onClick = onDisableMultiSelect
      ),
      title = TextSource.MultiLineValue.StringValue(
         if (uiState.isNested) {
            // In a nested view with a null parent, the title line is empty.
            uiState.parent?.let { parent ->
               parent.displayName(stringResource(PelriLorStrings.title))
            } ?: ""
         } else {
            stringResource(PelriLorStrings.title)
         },
         if (uiState.numberOfSelectedItems == 0) {
            // Zero selected items uses a dedicated string instead of the plural resource.
            stringResource(MultiSelectStrings.noSelection)
         } else {
            // The count is passed twice: first to choose the plural form, then as the format
            // argument, so 3 selects the "other" form and fills in 3.
            pluralStringResource(
               MultiSelectPlurals.selectedItems,
               uiState.numberOfSelectedItems,
               uiState.numberOfSelectedItems
            )
         }
      )
   )
}

@Composable
private fun ThreeDotsIcon(uiState: TopAppBarMultiSelectUiState) {
   val icon = Icons.Filled.MoreVert
   // Dimmed tint while the menu is disabled
   val tint = if (uiState.isThreeDotsMenuEnabled) {
      AppTheme.colors.iconTint
   } else {
      // While the menu is disabled, the normal icon tint is drawn at 38% opacity.
      AppTheme.colors.iconTint.copy(alpha = 0.38f)
   }
   // The content description is null, so accessibility services get no label from the icon itself.
   Icon(
      imageVector = icon,
      contentDescription = null,
      tint = tint
   )
}
