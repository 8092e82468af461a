package app.fileexplorer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.fileitem.FileItem
import app.fileitem.FileListItem
import app.typography.LayoutMode

class ItemContent(
    val items: List<FileItem>,
    val mode: LayoutMode,
    val selected: State<List<FileItem>>
) {

    @Composable
    fun LazyItemScope.renderItem(
        index: Int
    ) {
        // index must lie within items.
        val item = items[index]
        FileListItem(item, mode)
        // Extra bottom space after the last entry
        if(index==items.lastIndex){
            // Added only when this item is the last of items.
            Spacer(Modifier.height(40.dp))
        }

    }
}
