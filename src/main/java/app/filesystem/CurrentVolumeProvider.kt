/*
 * Implements a cleanup task whose run step reads the volume ids from a store fetched through a
 * suspending factory, inside start, end and error trace messages.
 */
package app.filesystem

import app.account2.RemoteWorkStore
import app.logging.api.withTrace

/**
 * Retrieves the current volume locally.
 */
class CurrentVolumeProvider(
    private val volumeRepository: suspend () -> RemoteWorkStore,
) : CleanupTask {
    override suspend fun run() =
        withTrace(
            traceStartMessage = "[WORKSPACE] Getting current volume locally...",
            traceEndMessage = "[WORKSPACE] Successfully retrieved current volume locally.",
            traceErrorMessage = "[WORKSPACE] Failed to retrieve current volume locally.",
        ) {
            // The factory is called on every run, so the store is obtained only when the task
            // runs.
            volumeRepository().getVolumeIds()
        }
}
