/*
 * Collects lists of typed file system entities, logs each list at verbose level, then hands it to
 * the view model's inflation use case with virtual thumbnails allowed.
 */
package app.files

import android.content.Context
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class FileEntryInflater(
    private val scope: CoroutineScope,
    private val viewModel: FileExplorerViewModel,
) : FlowCollector<List<TypedFileSystemEntity>> {
    override suspend fun emit(value: List<TypedFileSystemEntity>) {
        Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Collecting file system entries to inflate: $value")

        // runCatching catches an exception from getting the use case or from submit, so a failed
        // inflation is logged and this collector can still receive later lists.
        scope.runCatching {
            viewModel.inflateFileSystemEntriesUseCase().submit(
                context = viewModel.context,
                allowVirtualThumbnails = true,
                fileSystemEntities = value,
            )
        }.onFailure {
            Log.e("[FILE_OR_DIRECTORY_OPERATIONS] Error while inflating items in file explorer screen.", it)
        }
    }
}
