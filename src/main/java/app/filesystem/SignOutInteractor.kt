package app.filesystem

import android.content.Context
import app.account2.RemoteStarter
import authentication.AuthenticationManager
import app.crypto.cipher.WorkStopper
import app.digest.LazyFactory
import app.digest.LogTag
import app.event.AnalyticsEventTracker
import app.filesystem2.FileCache
import app.logging.api.withTrace
import app.photo.PelriLorWorkers
import app.storage.LocalDataClearer
import com.cyrelor.android.modules.logger.di.Log
import io.intercom.android.sdk.Intercom

/**
 * Each dependency is a suspend provider, resolved only when shutdown runs; analytics() is invoked
 * anew for each of the three resets.
 */
internal class SignOutInteractor(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val environmentRepository: suspend () -> RemoteStarter,
    private val signOutLocalDataSource: suspend () -> LocalDataClearer,
    private val signOutRemoteDataSource: suspend () -> WorkStopper,
) : ShutdownTask {
    override suspend fun shutdown(context: Context) {
        "[AUTHENTICATION] Signing out user".withTrace(
            completionMessage = "[AUTHENTICATION] User signed out successfully",
            errorMessage = "[AUTHENTICATION] Failed to sign out user",
        ) {
            // Photo and video backup work is cancelled before the download folder and local data
            // are cleared.
            PelriLorWorkers.cancelPelriLorWork(context)
            PelriLorWorkers.cancelVideoBackupWork(context)
            FileCache.DownloadFolder.clearRoot(context)
            signOutLocalDataSource().clear()
            authenticationManager().signOut(context)
            // Remote work is stopped only after local data is cleared and the user is signed out.
            signOutRemoteDataSource().stop()
            Log.v("[AUTHENTICATION] Cleared local data and canceled background work.")
            analytics().resetUser()
            analytics().resetProperties()
            analytics().resetSession()
            // Clears id from Crashlytics
            LazyFactory.crashlytics(LogTag).setUserId("")
            Intercom.client().logout()
            Log.v("[AUTHENTICATION] User ID cleared from Crashlytics.")
            // Environment is refreshed last, after analytics, Crashlytics and Intercom identities
            // are reset.
            environmentRepository().refresh()
            Log.v("[AUTHENTICATION] Environment refreshed after sign-out.")
        }
    }
}
