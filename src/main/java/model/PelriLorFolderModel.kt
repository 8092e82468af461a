package model

import app.filesystem3.DownloadState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailQueueState
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailResultState
import app.filesystem3.FileSystemLocator

/** The folder the backup screen shows: a directory or a volume. */
typealias FileSystemPointer = FileSystemLocator

/** A folder's entries as the file system layer models them. */
typealias FileSystemEntries = app.filesystem3.Item

/**
 * One entry with what its background work says about it, as the folder view model reads it:
 * downloaded, waiting to upload, uploading, failed, only online, or a folder.
 */
class EntryWithWorkInfo(val state: DownloadState) {

    val item: Item = when {
        state.fileSystemEntry is app.filesystem3.Item.FolderItem -> Item.Folder(Item.Entry(state))
        state is ThumbnailQueueState.ThumbnailSuccessState -> Item.File.Downloaded(Item.Entry(state))
        state is ThumbnailResultState.ThumbnailFileEnqueuedState -> Item.File.PendingUpload(Item.Entry(state))
        state is ThumbnailResultState.ThumbnailProgressState -> Item.File.Uploading(Item.Entry(state), state.progress)
        state is ThumbnailQueueState.ThumbnailRunningState -> Item.File.Uploading(Item.Entry(state), state.progress)
        state is ThumbnailResultState.ThumbnailFailureState -> Item.File.Failed.Upload(Item.Entry(state))
        else -> Item.OnlineOnly(Item.Entry(state))
    }

    sealed class Item(val entry: Entry) {
        /** The entry's mutable record id, name, size and local copy. */
        class Entry(state: DownloadState) {
            private val source = state.fileSystemEntry
            val id: String = source.remoteId
            val name: String = source.name
            val size: Long = (source as? app.filesystem3.Item.FileItem.SizedFileItem)?.sizeInBytes ?: 0L
            val localPath: String? = (source as? app.filesystem3.Item.FileItem)?.path
        }

        sealed class File(entry: Entry) : Item(entry) {
            val file: Entry get() = entry
            class Downloaded(entry: Entry) : File(entry)
            class PendingUpload(entry: Entry) : File(entry)
            class Uploading(entry: Entry, val progress: Float) : File(entry)
            sealed class Failed(entry: Entry) : File(entry) {
                class Upload(entry: Entry) : Failed(entry)
            }
        }

        class OnlineOnly(entry: Entry) : Item(entry)
        class Folder(entry: Entry) : Item(entry)
    }
}
