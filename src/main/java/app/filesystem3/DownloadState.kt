/*
 * Models each stage of an entry's download as a closed set of immutable states. Folder states sit
 * under QueuedState and hold only a FolderItem. File states sit under ThumbnailedState and hold a
 * FileItem plus a nullable EntryContext thumbnail; some branches narrow the entry to
 * SizedFileItem, or to PlainFileItem for the not-inflated state. Many stages come as an enqueued
 * and a running data class under one sealed parent, so a when can match the parent to handle both
 * phases, or a leaf to handle one. Because every level is sealed, a when over DownloadState or any
 * branch can be exhaustive without an else, and a new leaf makes such a when fail to compile until
 * the new leaf is handled. A state change means building a new instance, either with a constructor
 * or with copy.
 */
package app.filesystem3

/**
 * define the download status of an entry
 */

sealed class DownloadState(
    val entry: Item
) {
    /**
     * Every concrete state passes its entry up the constructor chain, so entry and
     * the per-level entry properties always hold the same reference. Subclasses narrow the type:
     * folder states require a FolderItem, file states a FileItem.
     */
    abstract val fileSystemEntry: Item

    /**
     * queuedEntry keeps the narrow FolderItem type, unlike entry, so code holding any QueuedState
     * can read the folder without a cast.
     */
    sealed class QueuedState(
        val queuedEntry: Item.FolderItem
    ): DownloadState(queuedEntry) {
        // folder states always carry a folder entry
        abstract override val fileSystemEntry: Item.FolderItem

        /**
         * Matching on ScanState covers a scan that is waiting as well as one in progress. Matching
         * on EnqueuedScanState or RunningScanState picks one phase.
         */
        sealed class ScanState(
            val scanEntry: Item.FolderItem,
        ): QueuedState(scanEntry) {
            /**
             * Each nested enqueued and running state is its own class. EnqueuedScanState never
             * equals EnqueuedRetryState, even for the same folder.
             */
            data class EnqueuedScanState(override val fileSystemEntry: Item.FolderItem): ScanState(fileSystemEntry)
            /**
             * Each scan leaf has one constructor property, so equality within a class depends on
             * the folder alone. Going from enqueued to running means building a RunningScanState,
             * because copy always returns the same class.
             */
            data class RunningScanState(override val fileSystemEntry: Item.FolderItem): ScanState(fileSystemEntry)
        }

        /**
         * RetryState is a separate sealed branch, so a folder being retried differs by type from
         * one being scanned, and a when can handle the two apart.
         */
        sealed class RetryState(
            val retryEntry: Item.FolderItem,
        ): QueuedState(retryEntry) {
            /**
             * As with the scan leaves, two retry states of the same class for equal folders
             * compare equal and hash alike.
             */
            data class EnqueuedRetryState(override val fileSystemEntry: Item.FolderItem): RetryState(fileSystemEntry)
            data class RunningRetryState(override val fileSystemEntry: Item.FolderItem): RetryState(fileSystemEntry)
        }

        /**
         * Named apart from ThumbnailedState.NotDownloadedThumbnailState, the file form of this state.
         */
        data class NotDownloadedState(
            override val fileSystemEntry: Item.FolderItem
        ): QueuedState(fileSystemEntry)

        /**
         * InflateState has the same enqueued/running shape as ScanState; a when on InflateState
         * catches only folder inflation, never a file state.
         */
        sealed class InflateState(
            val inflateEntry: Item.FolderItem
        ): QueuedState(inflateEntry) {
            data class EnqueuedInflateState(override val fileSystemEntry: Item.FolderItem): InflateState(fileSystemEntry)
            data class RunningInflateState(override val fileSystemEntry: Item.FolderItem): InflateState(fileSystemEntry)
        }

        /**
         * VerifyState has no type link to ThumbnailedState.ThumbnailVerifyState, so matching
         * either one never catches the other's folder or file states.
         */
        sealed class VerifyState(
            val verifyEntry: Item.FolderItem
        ): QueuedState(verifyEntry) {
            data class EnqueuedVerifyState(override val fileSystemEntry: Item.FolderItem): VerifyState(fileSystemEntry)
            data class RunningVerifyState(override val fileSystemEntry: Item.FolderItem): VerifyState(fileSystemEntry)
        }

        /**
         * ExtractState is likewise unrelated by type to ThumbnailedState.ThumbnailExtractState,
         * even though both declare a property named extractEntry.
         */
        sealed class ExtractState(
            val extractEntry: Item.FolderItem
        ): QueuedState(extractEntry) {
            data class EnqueuedExtractState(override val fileSystemEntry: Item.FolderItem): ExtractState(fileSystemEntry)
            data class RunningExtractState(override val fileSystemEntry: Item.FolderItem): ExtractState(fileSystemEntry)
        }

        /**
         * ActiveState follows the same pair pattern, and activeEntry is the same object as the
         * leaf's fileSystemEntry.
         */
        sealed class ActiveState(
            val activeEntry: Item.FolderItem
        ): QueuedState(activeEntry) {
            data class EnqueuedActiveState(override val fileSystemEntry: Item.FolderItem): ActiveState(fileSystemEntry)
            data class RunningActiveState(override val fileSystemEntry: Item.FolderItem): ActiveState(fileSystemEntry)
        }
    }

    /**
     * Only a data class's own constructor properties take part in equals, hashCode, toString and
     * copy. The values passed up to this class (queuedEntry, baseThumbnail) are ignored there, but
     * they always match fileEntry and thumbnail. copy sends new values through the same
     * constructor, so the two stay in step.
     */
    sealed class ThumbnailedState(
        val queuedEntry: Item.FileItem,
        val baseThumbnail: EntryContext?,
    ): DownloadState(queuedEntry) {
        // file states always carry a file entry
        abstract val fileEntry: Item.FileItem

        /**
         * fileSystemEntry is computed from fileEntry on each read rather than stored, so it cannot
         * disagree with fileEntry. Its declared type stays FileItem even where a branch narrows
         * fileEntry.
         */
        override val fileSystemEntry: Item.FileItem
            get() = fileEntry

        /**
         * thumbnail is nullable, so any file state can be built without an EntryContext, and two
         * states with null thumbnails and equal entries compare equal.
         */
        abstract val thumbnail: EntryContext?

        sealed class ThumbnailPendingState(
            val pendingEntry: Item.FileItem,
            val pendingThumbnail: EntryContext?,
        ): ThumbnailedState(pendingEntry, pendingThumbnail) {
            // ThumbnailEnqueuedState(f, t) and ThumbnailRunningPendingState(f, t) hold the same
            // data but compare unequal, because data-class equals also requires the same class.
            data class ThumbnailEnqueuedState(
                override val fileEntry: Item.FileItem,
                override val thumbnail: EntryContext?
            ): ThumbnailPendingState(fileEntry, thumbnail)
            data class ThumbnailRunningPendingState(
                override val fileEntry: Item.FileItem,
                override val thumbnail: EntryContext?,
            ): ThumbnailPendingState(fileEntry, thumbnail)
        }

        /**
         * retryEntry here is a FileItem and has no connection to the retryEntry of
         * QueuedState.RetryState.
         */
        sealed class ThumbnailRetryState(
            val retryEntry: Item.FileItem,
            val retryThumbnail: EntryContext?,
        ): ThumbnailedState(retryEntry, retryThumbnail) {

            data class ThumbnailRetryEnqueuedState(
                override val fileEntry: Item.FileItem,
                override val thumbnail: EntryContext?,
            ): ThumbnailRetryState(fileEntry, thumbnail)

            data class ThumbnailRetryRunningState(
                override val fileEntry: Item.FileItem,
                override val thumbnail: EntryContext?
            ): ThumbnailRetryState(fileEntry, thumbnail)
        }

        /**
         * fileEntry is redeclared as an abstract SizedFileItem, so code matching any queue state
         * gets the sized entry without a cast.
         */
        sealed class ThumbnailQueueState(
            val queueEntry: Item.FileItem.SizedFileItem,
            val queueThumbnail: EntryContext?,
        ): ThumbnailedState(queueEntry, queueThumbnail) {
            // queue states always carry a sized file entry
            abstract override val fileEntry: Item.FileItem.SizedFileItem

            data class ThumbnailQueueActiveState(
                    override val fileEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?
            ): ThumbnailQueueState(fileEntry, thumbnail)

            /**
             * Ongoing, not-enough-peers, not-found and unreachable share this branch, so a when
             * can handle all four dissemination outcomes together or one at a time.
             */
            sealed class ThumbnailDisseminationState(
                    val disseminationEntry: Item.FileItem.SizedFileItem,
                    val disseminationThumbnail: EntryContext?
            ): ThumbnailQueueState(disseminationEntry, disseminationThumbnail) {

                /**
                 * Restating both properties as abstract leaves them unimplemented at this level;
                 * each dissemination leaf supplies them through its constructor.
                 */
                abstract override val thumbnail: EntryContext?

                abstract override val fileEntry: Item.FileItem.SizedFileItem

                data class DisseminationOngoingState(
                        override val fileEntry: Item.FileItem.SizedFileItem,
                        override val thumbnail: EntryContext?
                ): ThumbnailDisseminationState(fileEntry, thumbnail)

                data class DisseminationNotEnoughPeersState(
                    override val fileEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?
                ): ThumbnailDisseminationState(fileEntry, thumbnail)

                data class DisseminationNotFoundState(
                    override val fileEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?
                ): ThumbnailDisseminationState(fileEntry, thumbnail)

                data class DisseminationUnreachableState(
                        override val fileEntry: Item.FileItem.SizedFileItem,
                        override val thumbnail: EntryContext?,
                ): ThumbnailDisseminationState(fileEntry, thumbnail)
            }

            /**
             * ThumbnailSuccessState belongs to the queue branch, not to ThumbnailResultState, so a
             * match on ThumbnailResultState never catches a success.
             */
            data class ThumbnailSuccessState(
                    override val fileEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?
            ): ThumbnailQueueState(fileEntry, thumbnail)

            /**
             * progress is part of equals, so two running states that differ only in progress
             * compare unequal. No range is enforced on it here.
             */
            data class ThumbnailRunningState(
                override val fileEntry: Item.FileItem.SizedFileItem,
                override val thumbnail: EntryContext?,
                val progress: Float
            ): ThumbnailQueueState(fileEntry, thumbnail)
        }

        /**
         * Unlike ThumbnailQueueState, this branch does not narrow fileEntry, so through a
         * ThumbnailResultState reference fileEntry is typed FileItem. resultEntry, or a cast to
         * the leaf type, gives the SizedFileItem.
         */
        sealed class ThumbnailResultState(
            val resultEntry: Item.FileItem.SizedFileItem,
            val resultThumbnail: EntryContext?,
        ): ThumbnailedState(resultEntry, resultThumbnail) {

            /**
             * Equality uses both fileEntry and thumbnail, so two failures for the same file with
             * different thumbnails compare unequal.
             */
            data class ThumbnailFailureState(
                    override val fileEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?
            ): ThumbnailResultState(fileEntry, thumbnail)

            /**
             * As in ThumbnailQueueState.ThumbnailRunningState, progress is unchecked and takes part in equality.
             * This class is distinct from that one, so the two never compare equal.
             */
            data class ThumbnailProgressState(
                    override val fileEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?,
                    val progress: Float
            ): ThumbnailResultState(fileEntry, thumbnail)

            /**
             * ThumbnailFileEnqueuedState requires a SizedFileItem, whereas
             * ThumbnailPendingState.ThumbnailEnqueuedState accepts any FileItem; the two never
             * compare equal.
             */
            data class ThumbnailFileEnqueuedState(
                    override val fileEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?,
            ): ThumbnailResultState(fileEntry, thumbnail)
        }

        /**
         * The decode, extract and verify branches accept any FileItem, unlike the queue and result
         * branches, which require a SizedFileItem.
         */
        sealed class ThumbnailDecodeState(
                val decodeEntry: Item.FileItem,
                val decodeThumbnail: EntryContext?,
        ): ThumbnailedState(decodeEntry, decodeThumbnail) {

            data class ThumbnailDecodeEnqueuedState(
                override val fileEntry: Item.FileItem,
                override val thumbnail: EntryContext?,
            ): ThumbnailDecodeState(fileEntry, thumbnail)

            data class ThumbnailDecodeRunningState(
                override val fileEntry: Item.FileItem,
                override val thumbnail: EntryContext?,
            ): ThumbnailDecodeState(fileEntry, thumbnail)
        }

        /**
         * extractThumbnail may be null, like every thumbnail in this hierarchy, and equals
         * compares it by value.
         */
        sealed class ThumbnailExtractState(
            val extractEntry: Item.FileItem,
            val extractThumbnail: EntryContext?,
        ): ThumbnailedState(extractEntry, extractThumbnail) {

            data class ThumbnailExtractEnqueuedState(
                    override val fileEntry: Item.FileItem,
                    override val thumbnail: EntryContext?,
            ): ThumbnailExtractState(fileEntry, thumbnail)

            data class ThumbnailExtractRunningState(
                    override val fileEntry: Item.FileItem,
                    override val thumbnail: EntryContext?,
            ): ThumbnailExtractState(fileEntry, thumbnail)
        }


        sealed class ThumbnailVerifyState(
                val verifyEntry: Item.FileItem,
                val verifyThumbnail: EntryContext?,
        ): ThumbnailedState(verifyEntry, verifyThumbnail) {

            /**
             * Example: ThumbnailVerifyEnqueuedState(f, null).copy(thumbnail = t) returns a new
             * enqueued state whose constructor passes t up as verifyThumbnail and baseThumbnail,
             * so the inherited fields follow the change.
             */
            data class ThumbnailVerifyEnqueuedState(
                override val fileEntry: Item.FileItem,
                override val thumbnail: EntryContext?
            ): ThumbnailVerifyState(fileEntry, thumbnail)

            data class ThumbnailVerifyRunningState(
                override val fileEntry: Item.FileItem,
                override val thumbnail: EntryContext?
            ): ThumbnailVerifyState(fileEntry, thumbnail)
        }

        // the entry is not inflated yet
        data class NotInflatedThumbnailState(
                final override val fileEntry: Item.FileItem.PlainFileItem,
                override val thumbnail: EntryContext?,
        ): ThumbnailedState(fileEntry, thumbnail)

        // the entry is not downloaded yet
        data class NotDownloadedThumbnailState(
                final override val fileEntry: Item.FileItem.SizedFileItem,
                override val thumbnail: EntryContext?,
        ): ThumbnailedState(fileEntry, thumbnail)
    }
}
