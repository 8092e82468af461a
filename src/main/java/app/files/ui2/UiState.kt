package app.files.ui2

import app.filesystem3.EntryRoot
import app.filesystem3.FileSorting
import app.typography.LayoutMode

/**
 * Both progress flags default to true, so a new state reads as busy, and null fields mean not yet
 * known.
 */
data class UiState(
    val availableSpaceAmountInBytes: Long? = null,
    val currentFileSortingRule: FileSorting.SortingRule = FileSorting.SortingRule.FILENAME_ASCENDING,
    val currentPresentationMode: LayoutMode = LayoutMode.ListMode,
    val files: List<Any>? = null,
    val isRefreshOngoing: Boolean = true,
    val isSortingOngoing: Boolean = true,
    val parent: EntryRoot? = null,
    val pelriLorDirectoryMutableRecordId: String? = null,
    val showPelriLorFirstTimeUserExperience: Boolean = false,
    val usedSpaceAmountInBytes: Long? = null
)
