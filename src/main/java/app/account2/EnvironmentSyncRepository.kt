package app.account2

import app.filesystem3.EnvironmentEntity
import app.filesystem3.SyncOutcome
import app.remote.EnvironmentRemoteDataSource
import app.storage.TransferSnapshotReader
import authentication.AuthenticationManager
import com.cyrelor.android.modules.network.domain.model.Environment

/**
 * Coordinates environment synchronization between local cache and remote source.
 *
 * @see Environment
 */
class EnvironmentSyncRepository(
    private val authenticationManager: suspend () -> AuthenticationManager,

    private val environmentLocalDataSource: suspend () -> TransferSnapshotReader,

    private val environmentRemoteDataSource: suspend () -> EnvironmentRemoteDataSource
) : RemoteStarter {

    /**
     * Merges the remote environment into the locally stored one.
     *
     * @return [SyncOutcome] indicating result
     */
    override suspend fun syncEnvironment(): SyncOutcome {
        // All four values are read before the skip check, so both data sources and the
        // authentication manager are always queried.
        val localEntities = environmentLocalDataSource().loadSnapshot()
        val serverEnvironments = environmentRemoteDataSource().fetchEnvironment()
        // Only analyticsToken and platformUrl decide a change. A null remote value counts as
        // unchanged, so differences in the other URLs never cause a skip.
        val environmentChanged = differsFrom(localEntities, serverEnvironments)
        val authenticated = authenticationManager().isAuthenticated()

        // An authenticated user keeps the stored environment when the remote one changed
        if (environmentChanged && authenticated) return SyncOutcome.Skipped.EnvironmentChanged

        val updatedEntities = mergeEnvironment(serverEnvironments, localEntities)

        // This is reached when nothing relevant changed or the user is not authenticated. The
        // merged snapshot replaces the stored one.
        environmentLocalDataSource().saveSnapshot(updatedEntities)

        return SyncOutcome.Success
    }

    companion object {
        private fun differsFrom(
            local: EnvironmentEntity,
            remote: Environment
        ): Boolean {
            // For example, a null remote token against a stored one is no change, while a
            // differing non-null remote token is a change.
            val tokenChanged = remote.analyticsToken != null && remote.analyticsToken != local.analyticsToken
            val apiUrlChanged = remote.platformUrl != null && remote.platformUrl != local.platformUrl
            return tokenChanged || apiUrlChanged
        }

        /**
         * For each field, a non-null remote value wins and a null one keeps the local value, so
         * merging never clears a stored field.
         */
        private fun mergeEnvironment(
            remote: Environment,
            local: EnvironmentEntity
        ) = EnvironmentEntity(
            analyticsToken = remote.analyticsToken ?: local.analyticsToken,
            helperNodeUrl = remote.helperNodeUrl ?: local.helperNodeUrl,
            mutablePlatformUrl = remote.mutablePlatformUrl ?: local.mutablePlatformUrl,
            paymentUrl = remote.paymentUrl ?: local.paymentUrl,
            platformUrl = remote.platformUrl ?: local.platformUrl,
            userProfileUrl = remote.userProfileUrl ?: local.userProfileUrl,
            zitadelClientId = remote.zitadelClientId ?: local.zitadelClientId,
            zitadelDomain = remote.zitadelDomain ?: local.zitadelDomain,
        )
    }
}
