package app.filesystem3

/**
 * define the download status of an entry
 */

sealed class DownloadState(
    val rootEntry: Item
) {
    /**
     * Every concrete state passes its fileSystemEntry up the constructor chain, so rootEntry and
     * the per-level entry properties always hold the same reference. Subclasses narrow the type:
     * folder states require a FolderItem, file states a FileItem.
     */
    abstract val fileSystemEntry: Item

    /**
     * The hierarchy is sealed, so a `when` over DownloadState is checked for exhaustiveness.
     * Adding a state breaks every exhaustive `when` until the new case is handled.
     */
    sealed class QueuedState(
        val queuedEntry: Item.FolderItem
    ): DownloadState(queuedEntry) {
        // folder states always carry a folder entry
        abstract override val fileSystemEntry: Item.FolderItem

        sealed class ScanState(
            val scanEntry: Item.FolderItem,
        ): QueuedState(scanEntry) {
            /**
             * Each nested Enqueued and Running is its own class. ScanState.Enqueued never equals
             * RetryState.Enqueued, even for the same folder, so references must name the parent.
             */
            data class Enqueued(override val fileSystemEntry: Item.FolderItem): ScanState(fileSystemEntry)
            data class Running(override val fileSystemEntry: Item.FolderItem): ScanState(fileSystemEntry)
        }

        sealed class RetryState(
            val retryEntry: Item.FolderItem,
        ): QueuedState(retryEntry) {
            data class Enqueued(override val fileSystemEntry: Item.FolderItem): RetryState(fileSystemEntry)
            data class Running(override val fileSystemEntry: Item.FolderItem): RetryState(fileSystemEntry)
        }

        /**
         * Shares its simple name with ThumbnailedState.NotDownloaded, so qualify it when both are
         * in scope.
         */
        data class NotDownloaded(
            override val fileSystemEntry: Item.FolderItem
        ): QueuedState(fileSystemEntry)

        sealed class InflateState(
            val inflateEntry: Item.FolderItem
        ): QueuedState(inflateEntry) {
            data class Enqueued(override val fileSystemEntry: Item.FolderItem): InflateState(fileSystemEntry)
            data class Running(override val fileSystemEntry: Item.FolderItem): InflateState(fileSystemEntry)
        }

        sealed class VerifyState(
            val verifyEntry: Item.FolderItem
        ): QueuedState(verifyEntry) {
            data class Enqueued(override val fileSystemEntry: Item.FolderItem): VerifyState(fileSystemEntry)
            data class Running(override val fileSystemEntry: Item.FolderItem): VerifyState(fileSystemEntry)
        }

        sealed class ExtractState(
            val extractEntry: Item.FolderItem
        ): QueuedState(extractEntry) {
            data class Enqueued(override val fileSystemEntry: Item.FolderItem): ExtractState(fileSystemEntry)
            data class Running(override val fileSystemEntry: Item.FolderItem): ExtractState(fileSystemEntry)
        }

        sealed class ActiveState(
            val activeEntry: Item.FolderItem
        ): QueuedState(activeEntry) {
            data class Enqueued(override val fileSystemEntry: Item.FolderItem): ActiveState(fileSystemEntry)
            data class Running(override val fileSystemEntry: Item.FolderItem): ActiveState(fileSystemEntry)
        }
    }

    /**
     * Only a data class's own constructor properties take part in equals, hashCode, toString and
     * copy. The values passed up to this class (queuedEntry, baseThumbnail) are ignored there, but
     * they always match fileSystemEntry and thumbnail. copy sends new values through the same
     * constructor, so the two stay in step.
     */
    sealed class ThumbnailedState(
        val queuedEntry: Item.FileItem,
        val baseThumbnail: EntryContext?,
    ): DownloadState(queuedEntry) {
        // file states always carry a file entry
        abstract override val fileSystemEntry: Item.FileItem

        /**
         * Any file state may hold a null thumbnail, so readers must handle its absence in every
         * branch.
         */
        abstract val thumbnail: EntryContext?

        sealed class ThumbnailPendingState(
            val pendingEntry: Item.FileItem,
            val pendingThumbnail: EntryContext?,
        ): ThumbnailedState(pendingEntry, pendingThumbnail) {
            data class Enqueued(
                override val fileSystemEntry: Item.FileItem,
                override val thumbnail: EntryContext?
            ): ThumbnailPendingState(fileSystemEntry, thumbnail)
            data class Running(
                override val fileSystemEntry: Item.FileItem,
                override val thumbnail: EntryContext?,
            ): ThumbnailPendingState(fileSystemEntry, thumbnail)
        }

        sealed class ThumbnailRetryState(
            val retryEntry: Item.FileItem,
            val retryThumbnail: EntryContext?,
        ): ThumbnailedState(retryEntry, retryThumbnail) {

            data class Enqueued(
                override val fileSystemEntry: Item.FileItem,
                override val thumbnail: EntryContext?,
            ): ThumbnailRetryState(fileSystemEntry, thumbnail)

            data class Running(
                override val fileSystemEntry: Item.FileItem,
                override val thumbnail: EntryContext?
            ): ThumbnailRetryState(fileSystemEntry, thumbnail)
        }

        /**
         * Queue states accept only a SizedFileItem, and so do result states. Pending, retry,
         * decode, extract and verify states accept any FileItem.
         */
        sealed class ThumbnailQueueState(
            val fileEntry: Item.FileItem.SizedFileItem,
            val queueThumbnail: EntryContext?,
        ): ThumbnailedState(fileEntry, queueThumbnail) {
            // queue states always carry a sized file entry
            abstract override val fileSystemEntry: Item.FileItem.SizedFileItem

            data class Enqueued(
                    override val fileSystemEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?
            ): ThumbnailQueueState(fileSystemEntry, thumbnail)

            /**
             * Dissemination outcomes are subtypes of ThumbnailQueueState, so an `is
             * ThumbnailQueueState` check also matches the four classes below.
             */
            sealed class ThumbnailDisseminationState(
                    val disseminationEntry: Item.FileItem.SizedFileItem,
                    val disseminationThumbnail: EntryContext?
            ): ThumbnailQueueState(disseminationEntry, disseminationThumbnail) {

                abstract override val thumbnail: EntryContext?

                abstract override val fileSystemEntry: Item.FileItem.SizedFileItem

                data class DisseminationOngoing(
                        override val fileSystemEntry: Item.FileItem.SizedFileItem,
                        override val thumbnail: EntryContext?
                ): ThumbnailDisseminationState(fileSystemEntry, thumbnail)

                data class NotEnoughPeers(
                    override val fileSystemEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?
                ): ThumbnailDisseminationState(fileSystemEntry, thumbnail)

                data class NotFound(
                    override val fileSystemEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?
                ): ThumbnailDisseminationState(fileSystemEntry, thumbnail)

                data class Unreachable(
                        override val fileSystemEntry: Item.FileItem.SizedFileItem,
                        override val thumbnail: EntryContext?,
                ): ThumbnailDisseminationState(fileSystemEntry, thumbnail)
            }

            data class Success(
                    override val fileSystemEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?
            ): ThumbnailQueueState(fileSystemEntry, thumbnail)

            /**
             * progress is part of equals, so two Running states that differ only in progress
             * compare unequal. No range is enforced on it here.
             */
            data class Running(
                override val fileSystemEntry: Item.FileItem.SizedFileItem,
                override val thumbnail: EntryContext?,
                val progress: Float
            ): ThumbnailQueueState(fileSystemEntry, thumbnail)
        }

        sealed class ThumbnailResultState(
            val fileEntry: Item.FileItem.SizedFileItem,
            val resultThumbnail: EntryContext?,
        ): ThumbnailedState(fileEntry, resultThumbnail) {

            data class Failure(
                    override val fileSystemEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?
            ): ThumbnailResultState(fileSystemEntry, thumbnail)

            /**
             * As in ThumbnailQueueState.Running, progress is unchecked and takes part in equality.
             * This class is distinct from that one, so the two never compare equal.
             */
            data class Running(
                    override val fileSystemEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?,
                    val progress: Float
            ): ThumbnailResultState(fileSystemEntry, thumbnail)

            data class Enqueued(
                    override val fileSystemEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?,
            ): ThumbnailResultState(fileSystemEntry, thumbnail)
        }

        sealed class ThumbnailDecodeState(
                val decodeEntry: Item.FileItem,
                val decodeThumbnail: EntryContext?,
        ): ThumbnailedState(decodeEntry, decodeThumbnail) {

            data class Enqueued(
                override val fileSystemEntry: Item.FileItem,
                override val thumbnail: EntryContext?,
            ): ThumbnailDecodeState(fileSystemEntry, thumbnail)

            data class Running(
                override val fileSystemEntry: Item.FileItem,
                override val thumbnail: EntryContext?,
            ): ThumbnailDecodeState(fileSystemEntry, thumbnail)
        }

        sealed class ThumbnailExtractState(
            val extractEntry: Item.FileItem,
            val extractThumbnail: EntryContext?,
        ): ThumbnailedState(extractEntry, extractThumbnail) {

            data class Enqueued(
                    override val fileSystemEntry: Item.FileItem,
                    override val thumbnail: EntryContext?,
            ): ThumbnailExtractState(fileSystemEntry, thumbnail)

            data class Running(
                    override val fileSystemEntry: Item.FileItem,
                    override val thumbnail: EntryContext?,
            ): ThumbnailExtractState(fileSystemEntry, thumbnail)
        }


        sealed class ThumbnailVerifyState(
                val verifyEntry: Item.FileItem,
                val verifyThumbnail: EntryContext?,
        ): ThumbnailedState(verifyEntry, verifyThumbnail) {

            data class Enqueued(
                override val fileSystemEntry: Item.FileItem,
                override val thumbnail: EntryContext?
            ): ThumbnailVerifyState(fileSystemEntry, thumbnail)

            data class Running(
                override val fileSystemEntry: Item.FileItem,
                override val thumbnail: EntryContext?
            ): ThumbnailVerifyState(fileSystemEntry, thumbnail)
        }

        // the entry is not inflated yet
        data class NotInflated(
                final override val fileSystemEntry: Item.FileItem.PlainFileItem,
                override val thumbnail: EntryContext?,
        ): ThumbnailedState(fileSystemEntry, thumbnail)

        // the entry is not downloaded yet
        data class NotDownloaded(
                final override val fileSystemEntry: Item.FileItem.SizedFileItem,
                override val thumbnail: EntryContext?,
        ): ThumbnailedState(fileSystemEntry, thumbnail)
    }
}
