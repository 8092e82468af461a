/*
 * Reports whether the remote workspace exists. Each release call gets a sync store from the
 * supplied factory, runs its existence check inside withTrace, and returns the unwrapped Boolean.
 */
package app.filesystem

import app.account2.RemoteSyncStore
import app.logging.api.withTrace
import app.result.unwrap

/**
 * Checks if the remote workspace exists.
 */
internal class WorkspaceExistenceChecker(
    private val workspaceRepository: suspend () -> RemoteSyncStore
) : ReleaseTask {

    override suspend fun release(): Boolean = withTrace(
        logIntent = "[WORKSPACE] Checking if remote workspace exists...",
        logSuccess = "[WORKSPACE] Completed checking if remote workspace exists.",
        logFailure = "[WORKSPACE] Failed to check if remote workspace exists."
    ) {
        workspaceRepository().checkWorkspaceExists().unwrap()
    }
}
