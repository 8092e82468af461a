/*
 * Models a row's state as a sealed tree with two branches, Stored and Status. Both branches have
 * Queued and Active groups with Running and Enqueued leaves. Every subclass passes its overridden
 * name up the chain, so name reads the same at any level.
 */
package description

sealed class Description(
    open val name: String
) {

    sealed class Stored(override val name: String) : Description(name) {

        sealed class Queued(override val name: String) : Stored(name) {

            data class Running(override val name: String) : Queued(name)

            data class Enqueued(override val name: String) : Queued(name)
        }

        sealed class Active(override val name: String) : Stored(name) {

            data class Running(override val name: String) : Active(name)

            data class Enqueued(override val name: String) : Active(name)
        }

        data class NotInflated(
            override val name: String
        ) : Stored(name)

        /**
         * The only variant that carries a size.
         */
        data class NotDownloaded(
            override val name: String,
            val sizeInBytes: Long
        ) : Stored(name)
    }

    sealed class Status(override val name: String) : Description(name) {

        sealed class Active(override val name: String) : Status(name) {

            data class Running(override val name: String) : Active(name)

            data class Enqueued(override val name: String) : Active(name)
        }

        sealed class Queued(override val name: String) : Status(name) {

            data class Running(override val name: String) : Queued(name)

            data class Enqueued(override val name: String) : Queued(name)
        }

        /**
         * Unlike Stored.NotDownloaded it has no size field, so callers cannot show a size for it.
         */
        data class NotDownloaded(
            override val name: String
        ) : Status(name)
    }
}
