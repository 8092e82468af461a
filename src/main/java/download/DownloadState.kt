/*
 * Models a download's status as one leaf of a sealed tree with two branches, ProgressState and
 * InactiveState, each split into small groups of leaves. Every leaf hands its own name up through
 * its group's label or key into id, so for these leaves id matches name. Because each level is
 * sealed, a when over DownloadState or any group is checked for exhaustiveness at compile time.
 */
package download

sealed class DownloadState(val id: String) {
    /**
     * Each leaf overrides name from its own constructor, so data-class equals, hashCode and copy
     * include name, while id, held by the base constructor, is left out of them.
     */
    abstract val name: String

    sealed class ProgressState(val label: String) : DownloadState(label) {
        data class NotInflated(override val name: String) : ProgressState(name)
        /**
         * Unlike InactiveState.NotDownloaded, this leaf also carries sizeInBytes.
         */
        data class NotDownloaded(override val name: String, val sizeInBytes: Long) :
            ProgressState(name)

        sealed class InflatingState(val key: String) : ProgressState(key) {
            data class Enqueued(override val name: String) : InflatingState(name)
            data class Running(override val name: String) : InflatingState(name)
        }

        sealed class SizedProgressState(val key: String) : ProgressState(key) {
            /**
             * Declares sizeInBytes abstract instead of taking it in a constructor, so its
             * subclasses must supply it themselves.
             */
            sealed class SizedProgressAbstract : SizedProgressState("") {
                abstract val sizeInBytes: Long
            }

            data class Enqueued(override val name: String, val sizeInBytes: Long) :
                SizedProgressState(name)

            /**
             * progress is stored exactly as given; nothing here bounds it or ties it to
             * sizeInBytes.
             */
            data class Running(override val name: String, val sizeInBytes: Long, val progress: Float) :
                SizedProgressState(name) {}

            data class Failure(override val name: String, val sizeInBytes: Long) :
                SizedProgressState(name) {}
        }

        sealed class SizedState(val key: String) : ProgressState(key) {
            /**
             * Enqueued and Running recur in every nested group, so outside code must qualify them,
             * for example ProgressState.SizedState.Running versus
             * InactiveState.PausedState.Running.
             */
            data class Enqueued(override val name: String, val sizeInBytes: Long) :
                SizedState(name)

            data class Running(override val name: String, val sizeInBytes: Long, val progress: Float) :
                SizedState(name) {}

            /**
             * SizedState is the only group with a Success leaf.
             */
            data class Success(override val name: String, val sizeInBytes: Long) :
                SizedState(name)

            data class Failure(override val name: String, val sizeInBytes: Long) :
                SizedState(name)
        }

        sealed class RunningState(val key: String) : ProgressState(key) {
            data class Enqueued(override val name: String) : RunningState(name)
            data class Running(override val name: String) : RunningState(name)
        }

        sealed class FailedState(val key: String) : ProgressState(key) {
            data class Enqueued(override val name: String) :
                FailedState(name)

            data class Running(override val name: String) :
                FailedState(name)
        }
    }

    sealed class InactiveState(val label: String) : DownloadState(label) {
        /**
         * Carries only name, so matching on it yields no size.
         */
        data class NotDownloaded(override val name: String) : InactiveState(name)
        sealed class QueuedState(val key: String) : InactiveState(key) {
            data class Enqueued(override val name: String) : QueuedState(name)
            data class Running(override val name: String) : QueuedState(name)
        }

        sealed class ScheduledState(val key: String) : InactiveState(key) {
            data class Enqueued(override val name: String) : ScheduledState(name)
            data class Running(override val name: String) : ScheduledState(name)
        }

        sealed class PausedState(val key: String) : InactiveState(key) {
            data class Enqueued(override val name: String) : PausedState(name)
            data class Running(override val name: String) : PausedState(name)
        }

        sealed class RetryState(val key: String) : InactiveState(key) {
            data class Enqueued(override val name: String) : RetryState(name)
            data class Running(override val name: String) : RetryState(name)
        }
    }
}
