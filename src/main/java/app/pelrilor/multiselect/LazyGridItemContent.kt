/*
 * Adds grid cells for the given file items. The last item of the selected list gets a 40 dp spacer
 * after it.
 */
package app.pelrilor.multiselect

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.fileitem.ui.FileGridItem
import fileitem.ui.FileItem
import app.typography.LayoutMode

fun LazyGridScope.lazyGridItemContent(
   items: List<FileItem>,
   layoutMode: LayoutMode,
   selectedItems: State<List<FileItem>>
) {
   // An item gets the spacer only when it equals the selected list's last element. An empty
   // selection makes `lastOrNull` null, so no spacer is added.
   items(items) { item ->
      FileGridItem(item, layoutMode)
      // Extra space after the last item of the state's list
      if (item == selectedItems.value.lastOrNull()) {
         Spacer(Modifier.size(40.dp))
      }
   }
}
