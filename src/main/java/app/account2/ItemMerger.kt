package app.account2

import android.content.Context
import app.filesystem2.FileCache
import app.filesystem3.Item
import app.filesystem3.RecordEntry

/**
 * Maps each item's remote id to its local path, renaming the cached file
 * when the matching remote record carries a different name.
 */
suspend fun buildItems(
    context: Context,
    items: List<Item>,
    remoteFolder: List<RecordEntry>
) = items.map { item ->
    val path = remoteFolder
        .find { it.mutableRecordId == item.remoteId }
        .let { remote ->
            if (remote != null && item.name != remote.name) {
                // Only file items are renamed. A renamed folder maps to null, and so does a file
                // with no path.
                when (item) {
                    is Item.FileItem -> {
                        item.path?.let {
                            val fileCache = FileCache.DownloadFolder
                            fileCache.renameFile(
                                context,
                                remote.name,
                                it
                            )
                        }
                    }

                    else -> null
                }
            } else
                (item as? Item.FileItem)?.path
        }
    // With duplicate remoteIds, toMap keeps the last item's path.
    item.remoteId to path
}.toMap()
