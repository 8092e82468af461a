/*
 * Turns database entries into FileItemModel items through buildFileItem and publishes them in a
 * MutableState that composables read. Each item gets closures that capture its own entry and
 * forward to the constructor callbacks, some wrapping the entry in a bottom-sheet action or taking
 * its id. Nothing is built until collect is called.
 */
package app.pelrilor.ui

import androidx.compose.runtime.MutableState
import app.pelrilor.bottomsheet.FileSystemEntry
import app.database.model.FileSystemEntryWithBackgroundWorkInfo
import app.pelrilor.bottomsheet.BottomSheetActions
import fileitem.FileItemModel
import app.pelrilor.items.buildFileItem
import app.typography.LayoutMode

internal class FileEntryItemsCollector(
    private val results: MutableState<List<FileItemModel>>,
    private val entries: List<FileSystemEntryWithBackgroundWorkInfo>,
    private val layoutMode: LayoutMode,
    private val onBottomSheet: (BottomSheetActions) -> Unit,
    private val onTextClick: (String) -> Unit,
    private val onDirectoryClick: (FileSystemEntry.Directory) -> Unit,
    private val onSecondaryTextClick: (String) -> Unit,
    private val onTertiaryTextClick: (String) -> Unit,
    private val onPrimaryAction: () -> Unit,
    private val onEntryIdClick: (Any?) -> Unit,
    private val onSecondaryAction: () -> Unit,
    private val onTertiaryAction: () -> Unit
) {

    // Builds the item models for the entries, skipping those that yield none.
    fun collect() {
        // mapNotNull drops entries that yield no item, so the published list can be shorter than
        // entries and its indexes need not match them.
        val items = entries.mapNotNull { entry ->
            buildFileItem(
                entry,
                {
                    // Directories get a Directory action and files a File action; any other entry
                    // kind sends nothing.
                    when (entry) {
                        is FileSystemEntryWithBackgroundWorkInfo.Directory ->
                            onBottomSheet(BottomSheetActions.Directory(entry))
                        is FileSystemEntryWithBackgroundWorkInfo.File ->
                            onBottomSheet(BottomSheetActions.File(entry))
                    }
                },
                {
                    // Only valid for file entries: the cast throws ClassCastException if this
                    // closure runs for a directory.
                    onBottomSheet(BottomSheetActions.FileWork(entry as FileSystemEntryWithBackgroundWorkInfo.File))
                },
                { onTextClick(it) },
                { onDirectoryClick(entry.entry as FileSystemEntry.Directory) },
                { onSecondaryTextClick(it) },
                { onTertiaryTextClick(it) },
                { onPrimaryAction() },
                { onEntryIdClick(entry.entry.id) },
                { onSecondaryAction() },
                { onTertiaryAction() },
                layoutMode
            )
        }
        // Replaces the whole list in one write, so readers of the state see a single complete
        // update.
        results.value = items
    }
}
