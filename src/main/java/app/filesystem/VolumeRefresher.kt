/*
 * Refreshes one volume by its id through the volume store, inside a traced operation whose
 * messages carry that id.
 */
package app.filesystem

import android.content.Context
import app.account2.RemoteWorkStore
import app.logging.api.tracedOperation

/**
 * Refreshes the volume with the given ID.
 */
class VolumeRefresher(private val volumeRepository: suspend () -> RemoteWorkStore) :
  ThrottleTask {
  override suspend fun throttle(context: Context, volumeId: Long) {
    tracedOperation(
      start = "[STORAGE] Refreshing volume with ID: $volumeId",
      done = "[STORAGE] Successfully refreshed volume with ID: $volumeId",
      error = "[STORAGE] Failed to refresh volume with ID: $volumeId",
    ) {
      // The given volumeId is passed as the store's localId argument.
      volumeRepository().refreshVolumeByLocalId(context = context, localId = volumeId)
    }
  }
}
