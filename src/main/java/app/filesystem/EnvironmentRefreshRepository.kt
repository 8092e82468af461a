package app.filesystem

import app.account2.RemoteStarter
import app.logging.api.withTrace

/**
 * Repository for environment refresh operations.
 */
class EnvironmentRefreshRepository(
    private val environmentRepository: suspend () -> RemoteStarter
) : SyncTask {

    /**
     * Syncs the environment by refreshing the environment.
     */
    override suspend fun sync() = withTrace(
        trace = "[DIAGNOSTICS] Refreshing environment",
        doOnSuccess = "[DIAGNOSTICS] Successfully refreshed environment",
        doOnFailure = "[DIAGNOSTICS] Failed to refresh environment"
    ) {
        // Syncing only calls start(), and this function returns whatever withTrace yields for that
        // call.
        environmentRepository().syncEnvironment()
    }
}
