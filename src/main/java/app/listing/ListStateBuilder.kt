package app.listing

import app.filesystem3.DownloadState
import app.filesystem3.FileSorting
import app.filesystem3.Item

/**
 * Builds the explorer's list from the folder's entries: keeps those whose name contains [query]
 * (ignoring case; a null or blank query keeps all), folders before files, each group by name
 * (ignoring case) in the order of the sorting rule.
 */
object ListStateBuilder {
    fun build(list: List<DownloadState>, sorting: FileSorting.SortingRule, query: String?): List<DownloadState> {
        val byName = compareBy<DownloadState, String>(String.CASE_INSENSITIVE_ORDER) { it.entry.name }
        val names = if (sorting == FileSorting.SortingRule.FILENAME_DESCENDING) byName.reversed() else byName
        return list
            .filter { query.isNullOrBlank() || it.entry.name.contains(query, ignoreCase = true) }
            .sortedWith(compareBy<DownloadState> { it.entry !is Item.FolderItem }.then(names))
    }
}
