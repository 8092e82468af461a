/*
 * Answers whether a local workspace exists by asking the repository for mutable records; poll
 * returns that Boolean typed as Any, which MobileContributionSender casts back.
 */
package app.filesystem

import app.account2.RemoteSyncStore
import app.logging.api.withTrace

/**
 * Use case to check if there is a local workspace.
 */
class LocalWorkspaceCheck(private val workspaceRepository: suspend () -> RemoteSyncStore) :
    PollTask {
    override suspend fun poll(): Any = withTrace(
        start = "[WORKSPACE] Checking if local workspace exists and is not empty...",
        end = "[WORKSPACE] Completed checking if local workspace exists and is not empty.",
        error = "[WORKSPACE] Failed to check if local workspace exists and is not empty."
    ) {
        // The repository factory is resolved again on every poll.
        workspaceRepository().hasMutableRecords()
    }
}
