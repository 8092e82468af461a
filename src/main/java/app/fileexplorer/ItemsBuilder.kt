/*
 * Turns each download entry into a FileItem through createFileItem and wires that item's gestures
 * back to the constructor callbacks. Entries for which createFileItem returns null are dropped by
 * mapNotNull. The finished list is then written into the shared result state, which is how callers
 * receive it. Each lambda captures its own entry, so a click always acts on the entry it was built
 * from.
 */
package app.fileexplorer

import androidx.compose.runtime.MutableState
import app.fileitem.FileItem
import app.fileitem.createFileItem
import app.filesystem3.DownloadState
import app.filesystem3.Item
import explorer.bottomsheet.BottomSheetState
import kotlinx.coroutines.CoroutineScope

class ItemsBuilder(
    val result: MutableState<Collection<FileItem>>,
    val entries: List<DownloadState>,
    val label: String,
    val onDispatch: (BottomSheetState) -> Unit,
    val onLabel: (String) -> Unit,
    val onDirectory: (Item.FolderItem) -> Unit,
    val onText: (String) -> Unit,
    val onWrapped: (List<String>) -> Unit,
    val onRunAction: () -> Unit,
    val onValue: (String) -> Unit,
    val onSecondAction: () -> Unit,
    val onThirdAction: () -> Unit
) {

    suspend operator fun invoke(
        coroutineScope: CoroutineScope
    ) {

        val items = entries.mapNotNull { entry ->
            createFileItem(
                entry = entry,
                label = label,
                onClick = {
                    when (entry) {
                        is DownloadState.QueuedState -> {
                            // A click on a queued entry opens the Entry bottom sheet for that
                            // entry.
                            onDispatch(BottomSheetState.Entry(entry))
                        }

                        is DownloadState.ThumbnailedState -> {
                            // A click on a thumbnailed entry opens the Folder sheet, while a long
                            // click opens the File sheet.
                            onDispatch(BottomSheetState.Folder(entry))
                        }
                    }

                },
                onLongClick = {
                    val file = entry as? DownloadState.ThumbnailedState
                    if (file != null) onDispatch(BottomSheetState.File(file))
                },
                onLabel = { onLabel((it)) },
                onDirectory = onDirectory@{
                    onDirectory(entry.entry as Item.FolderItem)
                },
                onText = { onText(it) },
                onWrapped={onWrapped(listOf(it))},
                onRun = onRun@{
                    onRunAction()
                },
                onValue = {
                    onValue(entry.entry.remoteId)
                },
                onSecond = {
                    onSecondAction()
                },
                onThird = {
                    onThirdAction()
                }

            )

        }
        // The state is assigned once, after every entry has been mapped, so observers never see a
        // partial list; no entries gives an empty collection.
        result.value = items
    }
}
