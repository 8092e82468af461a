package app.sorting

import app.filesystem3.DownloadState
import app.filesystem3.FileSorting

/**
 * Orders listed entries by name (case-insensitive) in the rule's direction; the entry whose remote
 * id is [sorting] (the photo backup folder, when the user has one) is put first.
 */
fun List<DownloadState>.sortedByRule(rule: FileSorting.SortingRule, sorting: String?): List<DownloadState> {
    val byName = compareBy(String.CASE_INSENSITIVE_ORDER) { state: DownloadState -> state.entry.name }
    val ordered = when (rule) {
        FileSorting.SortingRule.FILENAME_ASCENDING -> sortedWith(byName)
        FileSorting.SortingRule.FILENAME_DESCENDING -> sortedWith(byName.reversed())
    }
    // sortedBy is stable, so the name order holds within both groups.
    return ordered.sortedBy { sorting == null || it.entry.remoteId != sorting }
}
