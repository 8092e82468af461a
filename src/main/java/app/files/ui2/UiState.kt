/*
 * Holds the file explorer's immutable screen state with defaults for a first render, plus
 * read-only aliases derived from its fields. Changes are made by copying it with new field values.
 */
package app.files.ui2

import app.filesystem3.EntryRoot
import app.filesystem3.FileSorting
import app.typography.LayoutMode
import app.files.TypedFileSystemEntity

data class UiState(
    val availableSpaceAmountInBytes: Long? = null,
    val currentFileSortingRule: FileSorting.SortingRule = FileSorting.SortingRule.FILENAME_ASCENDING,
    val currentPresentationMode: LayoutMode = LayoutMode.ListMode,
    val files: List<TypedFileSystemEntity>? = null,
    val isRefreshOngoing: Boolean = true,
    val isSortingOngoing: Boolean = true,
    val parent: EntryRoot? = null,
    val pelriLorDirectoryMutableRecordId: String? = null,
    val showPelriLorFirstTimeUserExperience: Boolean = false,
    val usedSpaceAmountInBytes: Long? = null,
    val query: String? = null,
) {
    // The names the explorer screens read these fields by.
    val usedStorage get() = usedSpaceAmountInBytes
    /**
     * Maps to the available-space field and stays null until that field is set.
     */
    val totalStorage get() = availableSpaceAmountInBytes
    val sorting get() = currentFileSortingRule
    val presentationMode get() = currentPresentationMode
    /**
     * Returns the same value as presentationMode.
     */
    val type get() = currentPresentationMode
    /**
     * With the default isSortingOngoing of true, sorting reads as disabled until a copy sets it
     * false.
     */
    val isSortingEnabled get() = !isSortingOngoing
    val folder get() = parent
    /**
     * A null query reads as an empty string.
     */
    val searchQuery get() = query.orEmpty()
    /** The shown folder's id; null at the volume (root). */
    val directoryId get() = (parent as? EntryRoot.DirectoryRoot)?.value?.remoteId
    /**
     * True only for a volume root; a null parent gives false here and a null directoryId.
     */
    val isRootFolder get() = parent is EntryRoot.VolumeRoot
}
