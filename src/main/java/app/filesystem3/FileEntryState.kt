/*
 * Describes each file-system entry as a sealed hierarchy of states. A folder gets a single
 * directory state, and a file gets a load state that carries an optional thumbnail. Each subclass
 * narrows the entry type: the available and erroneous states require a sized file item, while the
 * state for unfinished background work accepts any file item. Because the hierarchy is sealed, a
 * `when` over these states can be exhaustive.
 */
package app.filesystem3

/**
 * fileSystemEntry is open so subclasses can override it with a narrower Item subtype, and each
 * passes that same value up to this constructor.
 */
sealed class FileEntryState(open val fileSystemEntry: Item) {

    data class DirectoryState(
        override val fileSystemEntry: Item.FolderItem,
    ): FileEntryState(fileSystemEntry)

    /**
     * The thumbnail may be null, and every concrete load state forwards its own thumbnail here.
     */
    sealed class LoadState(
        override val fileSystemEntry: Item.FileItem,
        open val thumbnail: EntryContext?,
    ) : FileEntryState(fileSystemEntry = fileSystemEntry) {
        // the same file entry as fileSystemEntry, typed as a file
        val fileEntry: Item.FileItem
            get() = fileSystemEntry

        /**
         * Groups the outcomes for a file with a known size: a success, or one of the Unavailable
         * reasons.
         */
        sealed class Available(
            override val fileSystemEntry: Item.FileItem.SizedFileItem,
            override val thumbnail: EntryContext?,
        ) : LoadState(fileSystemEntry, thumbnail) {
            data class Success(
                override val fileSystemEntry: Item.FileItem.SizedFileItem,
                override val thumbnail: EntryContext?,
            ) : Available(fileSystemEntry, thumbnail)
            /**
             * These are the four reasons a sized file cannot be had: dissemination ongoing, not
             * enough peers, not found, or unreachable.
             */
            sealed class Unavailable(
                override val fileSystemEntry: Item.FileItem.SizedFileItem,
                override val thumbnail: EntryContext?,
            ) : Available(fileSystemEntry, thumbnail) {
                data class DisseminationOngoing(
                    override val fileSystemEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?,
                ) : Unavailable(fileSystemEntry, thumbnail)

                data class NotEnoughPeers(
                    override val fileSystemEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?,
                ) : Unavailable(fileSystemEntry, thumbnail)

                data class NotFound(
                    override val fileSystemEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?,
                ) : Unavailable(fileSystemEntry, thumbnail)

                data class Unreachable(
                    override val fileSystemEntry: Item.FileItem.SizedFileItem,
                    override val thumbnail: EntryContext?,
                ) : Unavailable(fileSystemEntry, thumbnail)
            }
        }
        /**
         * Failure sits outside Available, so a branch matching Available does not catch it.
         */
        sealed class Erroneous(
            override val fileSystemEntry: Item.FileItem.SizedFileItem,
            override val thumbnail: EntryContext?,
        ) : LoadState(fileSystemEntry, thumbnail) {
            data class Failure(
                override val fileSystemEntry: Item.FileItem.SizedFileItem,
                override val thumbnail: EntryContext?,
            ) : Erroneous(fileSystemEntry, thumbnail)
        }

        /**
         * This is the only load state whose entry does not have to be a SizedFileItem.
         */
        data class WithoutCompletedBackgroundWork(
            override val fileSystemEntry: Item.FileItem,
            override val thumbnail: EntryContext?,
        ) : LoadState(fileSystemEntry, thumbnail)
    }
}
