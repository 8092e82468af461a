/*
 * Adds list rows for the given file items. The last item of the selected list gets a 40 dp spacer
 * after it.
 */
package app.pelrilor.multiselect

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fileitem.ui.FileItem
import app.fileitem.ui.FileListItem
import app.typography.LayoutMode

fun LazyListScope.lazyItemContent(
   items: List<FileItem>,
   layoutMode: LayoutMode,
   selectedItems: State<List<FileItem>>
) {
   // The spacer is added only when an item equals the selected list's last element. An empty
   // selection gives null and adds nothing.
   items(items) { item ->
      FileListItem(item, layoutMode)
      // Extra space after the last item of the state's list
      if (item == selectedItems.value.lastOrNull()) {
         Spacer(Modifier.size(40.dp))
      }
   }
}
