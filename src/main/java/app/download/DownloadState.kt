/*
 * Models a download's status as a closed class hierarchy, so a `when` over DownloadState can cover
 * every case without an else branch. Each level re-declares `name` and passes it up to its parent,
 * so reading `name` through any supertype gives the value the leaf was built with.
 */
package app.download

sealed class DownloadState(open val name: String) {
    sealed class Known(override val name: String): DownloadState(name) {

        data class NotInflated(override val name: String): Known(name)

        /**
         * Only this leaf carries a byte count; the Named counterpart holds just the name.
         */
        data class NotDownloaded(override val name: String, val sizeInBytes: Long): Known(name)

        /**
         * Enqueued and Running repeat under four parents as distinct final classes, so
         * Queued.Enqueued never equals Staged.Enqueued, even with the same name.
         */
        sealed class Queued(override val name: String): Known(name) {

            data class Enqueued(override val name: String): Queued(name)

            data class Running(override val name: String): Queued(name)
        }
        sealed class Staged(override val name: String): Known(name) {

            data class Enqueued(override val name: String): Staged(name)

            data class Running(override val name: String): Staged(name)
        }
    }
    sealed class Named(override val name: String): DownloadState(name) {

        data class NotDownloaded(override val name: String): Named(name)

        sealed class Started(override val name: String): Named(name) {

            data class Enqueued(override val name: String): Started(name)

            data class Running(override val name: String): Started(name)
        }

        sealed class Scheduled(override val name: String): Named(name) {

            data class Enqueued(override val name: String): Scheduled(name)

            data class Running(override val name: String): Scheduled(name)
        }
    }
}
