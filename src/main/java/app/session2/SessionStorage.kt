package app.session2

import android.content.Context
import app.filesystem3.AuthSession

/**
 * What is kept in preferences across launches: the auth session and state, the read and user keys,
 * and a few flags.
 */
interface SessionStorage {
    suspend fun getSession(): AuthSession?
    suspend fun saveSession(session: AuthSession)
    suspend fun clearAll(context: Context)
    suspend fun getAuthState(): String?
    suspend fun saveAuthState(authState: String)
    suspend fun setToken(token: String?)
    suspend fun getReadKey(): ByteArray?
    suspend fun saveReadKey(readKey: ByteArray)
    suspend fun getUserKey(): ByteArray?
    suspend fun saveUserKey(userKey: ByteArray)
    suspend fun isOfflineBannerDismissed(): Boolean
    suspend fun setOfflineBannerDismissed(dismissed: Boolean)
    suspend fun getDefaultedDeviceId(): String?
    suspend fun saveDefaultedDeviceId(id: String?)
    suspend fun setPelriLorOnboardingCompleted()
    suspend fun isPelriLorOnboardingCompleted(): Boolean
}
