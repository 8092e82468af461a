package app.filesystem3

import app.filesystem3.DownloadState.QueuedState
import app.filesystem3.DownloadState.ThumbnailedState

/**
 * The explorer multi-select's view of one listed entry: its [state] (the entry with the state of
 * its running work) sorted into the groups selection and the bulk actions work on. Folders without
 * running work are idle; files are online (not downloaded, or their download failed), pending
 * offline (download queued or running), available offline (downloaded) or failed uploads. Entries
 * with running work of another kind are [Folder.Busy] / [File.Busy].
 */
sealed class FileSystemEntryState(val state: DownloadState) {
    val entry: Item get() = state.entry

    /** Equal when of the same group over an equal state, so lists mapped again compare equal (remember keys). */
    override fun equals(other: Any?): Boolean = other is FileSystemEntryState && other::class == this::class && other.state == state

    override fun hashCode(): Int = state.hashCode()

    sealed class Folder(state: DownloadState) : FileSystemEntryState(state) {
        class Idle(state: DownloadState) : Folder(state)
        class Busy(state: DownloadState) : Folder(state)
    }

    sealed class File(state: DownloadState) : FileSystemEntryState(state) {
        sealed class Offline(state: DownloadState) : File(state) {
            class Pending(state: DownloadState) : Offline(state)
            class Available(state: DownloadState) : Offline(state)
        }
        class Online(state: DownloadState) : File(state)
        /** Downloaded to the cache only; the local states do not tell it apart, so none is sorted here. */
        class Cached(state: DownloadState) : File(state)
        sealed class Upload(state: DownloadState) : File(state) {
            class Failed(state: DownloadState) : Upload(state)
        }
        class Busy(state: DownloadState) : File(state)
    }

    companion object {
        fun of(state: DownloadState): FileSystemEntryState = when (state) {
            is QueuedState.NotDownloadedState -> Folder.Idle(state)
            is QueuedState -> Folder.Busy(state)
            is ThumbnailedState.NotDownloadedThumbnailState,
            is ThumbnailedState.NotInflatedThumbnailState,
            is ThumbnailedState.ThumbnailQueueState.ThumbnailDisseminationState -> File.Online(state)
            is ThumbnailedState.ThumbnailQueueState.ThumbnailQueueActiveState,
            is ThumbnailedState.ThumbnailQueueState.ThumbnailRunningState -> File.Offline.Pending(state)
            is ThumbnailedState.ThumbnailQueueState.ThumbnailSuccessState -> File.Offline.Available(state)
            is ThumbnailedState.ThumbnailResultState.ThumbnailFailureState -> File.Upload.Failed(state)
            is ThumbnailedState -> File.Busy(state)
        }
    }
}
