/*
 * Refreshes the workspace through the sync store, wrapped in withTrace with start, success and
 * failure messages.
 */
package app.filesystem

import app.account2.RemoteSyncStore
import app.logging.api.withTrace

class WorkspaceRefresher(
    private val workspaceRepository: suspend () -> RemoteSyncStore,
) : FlushTask {
    override suspend fun flush(): Unit = withTrace(
        "[WORKSPACE] Refreshing workspace",
        "[WORKSPACE] Successfully refreshed workspace",
        "[WORKSPACE] Failed to refresh workspace",
    ) {
        workspaceRepository().refreshWorkspace()
    }
}
