/*
 * Models a file operation's state as a closed hierarchy with three branches: an idle object,
 * deletions working on an internal source, and copy operations working on an external source. Each
 * deletion or transfer is either a variant carrying a list of DownloadState entries plus a
 * UserProfile, or an empty variant holding only its locations. Because the classes are sealed, a
 * when over FileOperation can be exhaustive. The internal constructors keep the creation of
 * concrete states inside this module.
 */
package app.transfer

import app.navigation.args.NavArgs
import app.filesystem3.DownloadState
import com.cyrelor.android.modules.network.domain.model.UserProfile

sealed class FileOperation {
    /**
     * A single stateless instance, so every idle state is the same object and compares equal.
     */
    object Idle : FileOperation()

    sealed class Deletion(
        open val destination: NavArgs.Parser.Destination,
        open val parent: MoveFilesViewModel.Destination,
        open val source: NavArgs.Parser.Source.Internal
    ) : FileOperation() {
        /** The folder or root being shown, as the move screen reads it. */
        val location get() = parent

        sealed class Removal(
            override val destination: NavArgs.Parser.Destination,
            override val parent: MoveFilesViewModel.Destination,
            override val source: NavArgs.Parser.Source.Internal
        ) : Deletion(destination, parent, source) {
            /**
             * Data-class equality compares source, destination, parent, directories and
             * userProfile. Note that the parameter order puts source first, unlike the Removal
             * constructor.
             */
            data class NotEmptyRemoval internal constructor(
                override val source: NavArgs.Parser.Source.Internal,
                override val destination: NavArgs.Parser.Destination,
                override val parent: MoveFilesViewModel.Destination,
                val directories: List<DownloadState>,
                val userProfile: UserProfile,
            ) : Removal(destination, parent, source)

            /**
             * Carries the same three locations as NotEmptyRemoval but no entries or profile.
             */
            data class EmptyRemoval internal constructor(
                override val source: NavArgs.Parser.Source.Internal,
                override val destination: NavArgs.Parser.Destination,
                override val parent: MoveFilesViewModel.Destination
            ) : Removal(destination, parent, source)
        }
    }

    sealed class CopyOperation(
        open val source: NavArgs.Parser.Source.External
    ) : FileOperation() {
        sealed class Transfer(
            override val source: NavArgs.Parser.Source.External,
            open val destination: NavArgs.Parser.Destination,
            open val parent: MoveFilesViewModel.Destination
        ) : CopyOperation(source) {
            /** The folder or root being shown, as the move screen reads it. */
            val location get() = parent

            /**
             * Mirrors NotEmptyRemoval for an external source, keeping its entries in
             * fileSystemEntries.
             */
            data class NotEmptyTransfer internal constructor(
                override val source: NavArgs.Parser.Source.External,
                override val destination: NavArgs.Parser.Destination,
                override val parent: MoveFilesViewModel.Destination,
                val fileSystemEntries: List<DownloadState>,
                val userProfile: UserProfile
            ) : Transfer(source, destination, parent)

            data class EmptyTransfer internal constructor(
                override val source: NavArgs.Parser.Source.External,
                override val destination: NavArgs.Parser.Destination,
                override val parent: MoveFilesViewModel.Destination
            ) : Transfer(source, destination, parent)
        }

        /**
         * Holds only the external source, with no destination or parent, so it has no location
         * property.
         */
        data class CopyingFiles internal constructor(
            override val source: NavArgs.Parser.Source.External
        ) : CopyOperation(source)
    }
}
