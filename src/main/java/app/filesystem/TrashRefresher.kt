/*
 * Refreshes the trash through a repository from a suspend factory invoked on each call, inside a
 * trace with start, end and error messages.
 */
package app.filesystem

import android.content.Context
import app.account2.RemoteKeyStore
import app.logging.api.withTrace

/**
 * Refresh the trash.
 */
class TrashRefresher(private val trashRepository: suspend () -> RemoteKeyStore) : RegisterTask {
  override suspend fun register(context: Context) {
    withTrace(
      start = "[FILE_OR_DIRECTORY_OPERATIONS] Refreshing trash",
      end = "[FILE_OR_DIRECTORY_OPERATIONS] Successfully refreshed trash",
      error = "[FILE_OR_DIRECTORY_OPERATIONS] Failed to refresh trash",
    ) {
      trashRepository().refreshTrash(context)
    }
  }
}
