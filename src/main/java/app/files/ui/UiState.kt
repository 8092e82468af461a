/*
 * Holds the whole state of the files screen as one immutable value, so each change means building
 * a new instance, usually with copy().
 */
package app.files.ui

import app.filesystem3.EntryRoot
import app.filesystem3.FileSorting.SortingRule
import app.filesystem3.Item
import app.filesystem3.ProgressInformation
import app.typography.LayoutMode

/**
 * The defaults describe a loading state: isRefreshOngoing and isSortingOngoing start true, while
 * files, entries and parent start null. Sorting starts by filename ascending in list mode.
 */
data class UiState(
    val currentFileSortingRule:SortingRule = SortingRule.FILENAME_ASCENDING,
    val currentPresentationMode:LayoutMode = LayoutMode.ListMode,
    val files: List<Item>? = null,
    /** The entries of [files] with their running work, in the same order. */
    val entries: List<app.filesystem3.DownloadState>? = null,
    val isEnablePelriLorVisible: Boolean = false,
    val isPelriLorEnabled: Boolean = false,
    val isPelriLorOngoing: Boolean = false,
    val isProgressInformationVisible: Boolean = false,
    val isRefreshOngoing: Boolean = true,
    val isSortingOngoing: Boolean = true,
    val isStorageFull: Boolean = false,
    val parent:EntryRoot? = null,
    val progressInformation:ProgressInformation? = null,
    val showComingSoon:Boolean = false
)
