package pelrilor

import app.filesystem3.FileSorting.SortingRule
import sorting.ItemSorter

/**
 * This component takes the list of items and combines it
 * with the corresponding sort order.
 */
class CombineItemsLambda {
    suspend fun combineItems(
        items: List<FileSystemEntry>,
        sortOrder: SortingRule?
    ): List<FileSystemEntry>? {
        // A null sort order is passed straight through, and handling it is left to ItemSorter.
        return ItemSorter.sort(items, sortOrder, null)
    }
}
