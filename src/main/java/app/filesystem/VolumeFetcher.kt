/*
 * Finds the volume whose remote id matches the given id among the repository's volume records,
 * with trace messages around the lookup.
 */
package app.filesystem

import app.account2.RemoteWorkStore
import app.logging.api.withTrace

class VolumeFetcher(
    private val volumeRepository: suspend () -> RemoteWorkStore
) : FindByNameTask {
    override suspend fun findByName(volumeId: String) =
        withTrace(
            "[STORAGE] Getting volume locally with ID: $volumeId",
            "[STORAGE] Successfully retrieved volume locally with ID: $volumeId",
            "[STORAGE] Failed to retrieve volume locally with ID: $volumeId",
        ) {
            // first throws NoSuchElementException when no record matches, and with duplicate ids
            // the earliest record wins.
            volumeRepository().getVolumeRecords().first { it.remoteId == volumeId }
        }
}
