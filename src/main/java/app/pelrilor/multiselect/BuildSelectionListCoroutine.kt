/*
 * Turns each download into a selectable file item and writes the resulting list into the shared
 * `fileItems` state. Each item's tap handler toggles its name through `onSelect` or `onDeselect`,
 * and its message callback shows a snackbar in `scope`.
 */
package app.pelrilor.multiselect

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import fileitem.ui.FileItem
import app.fileitem.ui.createFileItem
import app.filesystem3.DownloadState
import app.typography.LayoutMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun buildSelectionListCoroutine(
   fileItems: MutableState<List<FileItem>>,
   downloads: Iterable<DownloadState>,
   context: Context,
   selectedNames: List<String>,
   onLongClick: () -> Unit,
   onDeselect: (String) -> Unit,
   onSelect: (String) -> Unit,
   scope: CoroutineScope,
   snackbarHostState: SnackbarHostState,
   layoutMode: LayoutMode
) {
   // `mapNotNull` drops any download for which `createFileItem` returns null, so the list can be
   // shorter than `downloads`.
   fileItems.value = downloads.mapNotNull { download ->
      createFileItem(
         download,
         context,
         selectedNames.contains(download.entry.name),
         {
            val name = download.entry.name
            // This tests the `selectedNames` captured when the list was built. Items reflect a new
            // selection only after this function runs again with the updated names.
            if (selectedNames.contains(name)) {
               onDeselect(name)
            } else {
               onSelect(name)
            }
         },
         onLongClick,
         { message ->
            scope.launch {
               snackbarHostState.showSnackbar(message)
            }
         },
         layoutMode
      )
   }
}
