/*
 * Runs sign-out as a shutdown task, with every step inside a traced block that is given start,
 * completion and error messages. Background work is canceled and local cache, preferences and
 * database are cleared before the authentication manager signs out and the remote executor runs.
 * Analytics, Crashlytics and Intercom identities are then reset, and the environment is synced
 * last.
 */
package app.filesystem

import android.content.Context
import app.account2.RemoteStarter
import authentication.AuthenticationManager
import app.crypto.cipher.HttpExecutor
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import app.event.AnalyticsEventTracker
import app.filesystem2.FileCache
import app.logging.api.withTrace
import app.photo.PelriLorWorkers
import app.storage.LocalDataClearer
import com.cyrelor.android.modules.logger.di.Log
import io.intercom.android.sdk.Intercom

/**
 * Each dependency is a suspend provider, resolved only when shutdown runs; analytics() is invoked
 * anew for each of the two resets.
 */
internal class SignOutInteractor(
    private val analytics: suspend () -> AnalyticsEventTracker,
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val environmentRepository: suspend () -> RemoteStarter,
    private val signOutLocalDataSource: suspend () -> LocalDataClearer,
    private val signOutRemoteDataSource: suspend () -> HttpExecutor,
) : ShutdownTask {
    /**
     * Steps run strictly in order inside the lambda, so if one throws, none of the later steps in
     * it run.
     */
    override suspend fun shutdown(context: Context) {
        "[AUTHENTICATION] Signing out user".withTrace(
            completionMessage = "[AUTHENTICATION] User signed out successfully",
            errorMessage = "[AUTHENTICATION] Failed to sign out user",
        ) {
            // Canceling workers first keeps them from running while the files and stored data
            // below are cleared.
            PelriLorWorkers.cancelPelriLorWork(context)
            FileCache.DownloadFolder.clearRoot(context)
            signOutLocalDataSource().clearPreferences(context)
            // Calling the provider again may resolve a separate LocalDataClearer instance.
            signOutLocalDataSource().clearDatabase()
            authenticationManager().signOut(context)
            signOutRemoteDataSource().execute()
            Log.v("[AUTHENTICATION] Cleared local data and canceled background work.")
            analytics().resetUser()
            analytics().resetSession()
            // Clears id from Crashlytics
            Firebase.crashlytics.setUserId("")
            Intercom.client().logout()
            Log.v("[AUTHENTICATION] User ID cleared from Crashlytics.")
            // Runs only after credentials, local data and tracked identities have been cleared.
            environmentRepository().syncEnvironment()
            Log.v("[AUTHENTICATION] Environment refreshed after sign-out.")
        }
    }
}
