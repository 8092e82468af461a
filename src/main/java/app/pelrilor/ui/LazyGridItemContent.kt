/*
 * Draws the grid cell at an index with drawFileCell and adds room after the cell equal to the
 * trailing list's last element.
 */
package app.pelrilor.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fileitem.FileItemModel
import app.pelrilor.items.drawFileCell
import app.typography.LayoutMode

internal class LazyGridItemContent(
    private val items: List<FileItemModel>,
    private val mode: LayoutMode,
    private val trailing: State<List<FileItemModel>>
) {

    @Composable
    fun itemContent(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        drawFileCell(itemModel = item, layoutMode = mode)
        // Extra space after the last item
        if (item == trailing.value.last()) {
            // Padding of 40dp on every side makes the spacer 80dp high; the check uses ==, so an
            // earlier item equal to the last also gets one, and an empty trailing list makes
            // last() throw.
            Spacer(Modifier.padding(40.dp))
        }
    }
}
