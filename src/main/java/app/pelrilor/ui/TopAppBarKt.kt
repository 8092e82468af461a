/*
 * Builds a top app bar whose navigation icon and title depend on whether selection mode is on. In
 * selection mode a back arrow calls onNavigateBack and the title is text taken from the root;
 * otherwise a fixed icon and a fixed string resource are shown. The multi-select action button is
 * added independently of the mode, only when showMultiSelectButton is true.
 */
package app.pelrilor.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.cyrelor.android.hivedisk.R
import app.filesystem3.EntryRoot
import app.typography.displayName
import app.ui.composables.CustomTopAppBar
import app.ui.composables.NavigationIcon
import app.ui.composables.TextSource

@Composable
public fun TopAppBarInternal(isSelectionMode: Boolean, onEnableMultiSelect: () -> Unit, onNavigateBack: () -> Unit, root: EntryRoot?, showMultiSelectButton: Boolean) {

   val navigationIcon = if (isSelectionMode) {
      // The lambda wraps onNavigateBack, so a click runs it with no arguments.
      NavigationIcon.IconButton(imageVector = Icons.Filled.ArrowBack, onClick = { onNavigateBack() })
   } else {
      // This icon has no click handler, so outside selection mode the navigation icon does
      // nothing.
      NavigationIcon.Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_photo_backup))
   }
   val title = if (isSelectionMode) {
      // The photo_backup string is passed into displayName; a null root leaves the title as an
      // empty string.
      TextSource.SingleLineValue.StringValue(root?.displayName(stringResource(R.string.photo_backup)) ?: "")
   } else {
      TextSource.SingleLineValue.ResourceValue(R.string.photo_backup)
   }
   CustomTopAppBar(
      actions = {
         if (showMultiSelectButton) {
            IconButton(
               onClick = onEnableMultiSelect,
               modifier = Modifier.testTag("PHOTO_BACKUP_MULTI_SELECT_BUTTON_TEST_TAG"),
            ) {
               // With a null contentDescription, accessibility services get no label for this
               // icon.
               Icon(imageVector = Icons.Filled.CheckCircle, contentDescription = null)
            }
         }
      },
      navigationIcon = navigationIcon,
      title = title,
   )
}
