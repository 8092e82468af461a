package app.fileexplorer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.fileitem.FileItem
import app.fileitem.FileGridItem
import app.typography.LayoutMode

class GridItemContent(
    val items: List<FileItem>,
    val mode: LayoutMode,
    val selected: State<List<FileItem>>
) {

    @Composable
    fun LazyGridItemScope.renderItem(
        index: Int
    ) {
        // index must lie within items.
        val item = items[index]
        FileGridItem(item, mode)
        // Extra bottom space after the last entry
        if(index==items.lastIndex){
            // Added only when this item is the last of items.
            Spacer(Modifier.height(40.dp))
        }
    }
}
