package app.transfer

import app.navigation.args.NavArgs
import com.cyrelor.android.modules.network.domain.model.UserProfile

/**
 * Every state except Idle carries a source. Deletions take an internal source and copy operations
 * an external one, so matching on the branch fixes the source type without casts.
 */
internal sealed class FileOperation {
    object Idle : FileOperation()

    sealed class Deletion(
        open val destination: NavArgs.Parser.Destination,
        open val parent: MoveFilesViewModel.Destination,
        open val source: NavArgs.Parser.Source.InternalSource
    ) : FileOperation() {
        sealed class Removal(
            override val destination: NavArgs.Parser.Destination,
            override val parent: MoveFilesViewModel.Destination,
            override val source: NavArgs.Parser.Source.InternalSource
        ) : Deletion(destination, parent, source) {
            /**
             * Parameters put source first, unlike Removal's own constructor, so positional calls
             * must follow this order. The internal constructor keeps construction inside this
             * module.
             */
            data class NotEmpty internal constructor(
                override val source: NavArgs.Parser.Source.InternalSource,
                override val destination: NavArgs.Parser.Destination,
                override val parent: MoveFilesViewModel.Destination,
                val directories: List<UiFileData.Directory>,
                val userProfile: UserProfile,
            ) : Removal(destination, parent, source)

            /**
             * Holds no directory list or user profile. Code needing those must match NotEmpty.
             */
            data class Empty internal constructor(
                override val source: NavArgs.Parser.Source.InternalSource,
                override val destination: NavArgs.Parser.Destination,
                override val parent: MoveFilesViewModel.Destination
            ) : Removal(destination, parent, source)
        }
    }

    sealed class CopyOperation(
        open val source: NavArgs.Parser.Source.ExternalSource
    ) : FileOperation() {
        sealed class Transfer(
            override val source: NavArgs.Parser.Source.ExternalSource,
            open val destination: NavArgs.Parser.Destination,
            open val parent: MoveFilesViewModel.Destination
        ) : CopyOperation(source) {
            /**
             * Overrides pass up unchanged, so reading through Transfer or CopyOperation gives the
             * same values.
             */
            data class NotEmpty internal constructor(
                override val source: NavArgs.Parser.Source.ExternalSource,
                override val destination: NavArgs.Parser.Destination,
                override val parent: MoveFilesViewModel.Destination,
                val fileSystemEntries: List<UiFileData.FileSystemEntry>,
                val userProfile: UserProfile
            ) : Transfer(source, destination, parent)

            data class Empty internal constructor(
                override val source: NavArgs.Parser.Source.ExternalSource,
                override val destination: NavArgs.Parser.Destination,
                override val parent: MoveFilesViewModel.Destination
            ) : Transfer(source, destination, parent)
        }

        /**
         * Unlike Transfer, this state keeps only the source, so no destination or parent can be
         * read from it.
         */
        data class CopyingFiles internal constructor(
            override val source: NavArgs.Parser.Source.ExternalSource
        ) : CopyOperation(source)
    }
}
