/*
 * Keeps the signed-in session and related per-user values in one SharedPreferences instance, as
 * strings and booleans under fixed keys. A session is spread over six keys on save and read back
 * together. Byte keys go through Base64Codec because preferences hold only primitive and string
 * values. Every write ends in commit(), so it is written synchronously before the suspend function
 * returns.
 */
package app.session2

import android.content.Context
import android.content.SharedPreferences
import app.filesystem3.AuthSession
import time.stamp.IsoDateTime

class PreferencesSessionStorage(private val preferences: SharedPreferences) : SessionStorage {

    /**
     * Returns null if the access token, expiration, refresh token, token type or ID token is
     * missing, or if the expiration fails to parse.
     */
    override suspend fun getSession(): AuthSession? {
        val accessToken =
            preferences.getString("access_token", null) ?: return null
        val authenticationType =
            preferences.getString("authentication_type", null)
        // Matches the stored name exactly against enum names; a missing or unmatched name falls
        // back to ZITADEL rather than failing.
        val provider = AuthSession.AuthProvider.values().firstOrNull { value ->
            value.name == authenticationType
        } ?: AuthSession.AuthProvider.ZITADEL
        val expirationDate =
            preferences.getString("expiration_date_time", null) ?: return null
        val dateTime = IsoDateTime.parse(expirationDate) ?: return null
        val refreshToken =
            preferences.getString("refresh_token", null) ?: return null
        val tokenType =
            preferences.getString("token_type", null) ?: return null
        val idToken =
            preferences.getString("id_token", null) ?: return null
        return AuthSession(
            accessToken,
            provider,
            dateTime,
            refreshToken,
            tokenType,
            idToken
        )
    }

    /**
     * Writes all six fields through one editor so they commit together; the provider is stored by
     * enum name and the expiration by IsoDateTime.format, matching what getSession reads.
     */
    override suspend fun saveSession(session: AuthSession) {
        preferences.edit()
            .putString("access_token", session.accessToken)
            .putString(
                "authentication_type",
                session.provider.name
            )
            .putString(
                "expiration_date_time",
                IsoDateTime.format(session.expiration)
            )
            .putString("refresh_token", session.refreshToken)
            .putString("token_type", session.tokenType)
            .putString("id_token", session.idToken)
            .commit()
    }

    /**
     * Empties the keys through the editor first, then asks the context to delete the preferences
     * file named preferences.
     */
    override suspend fun clearAll(context: Context) {
        preferences.edit().clear().commit()
        context.deleteSharedPreferences("preferences")
    }

    /**
     * The auth state string is stored and returned as is, with no parsing.
     */
    override suspend fun getAuthState(): String? = preferences.getString("auth_state", null)

    override suspend fun saveAuthState(authState: String) {
        preferences.edit().putString("auth_state", authState).commit()
    }

    /** Replaces the stored access token alone. */
    override suspend fun setToken(token: String?) {
        // A null token removes the key, after which getSession returns null until a token is saved
        // again.
        preferences.edit().putString("access_token", token).commit()
    }

    /**
     * Null when no key was saved; decodeBase64 throws on stored text that is not valid Base64.
     */
    override suspend fun getReadKey(): ByteArray? =
        preferences.getString("read_key", null)?.let(Base64Codec::decodeBase64)

    override suspend fun saveReadKey(readKey: ByteArray) {
        preferences.edit()
            .putString("read_key", Base64Codec.encodeBase64(readKey))
            .commit()
    }

    override suspend fun getUserKey(): ByteArray? =
        preferences.getString("user_key", null)?.let(Base64Codec::decodeBase64)

    override suspend fun saveUserKey(userKey: ByteArray) {
        preferences.edit()
            .putString("user_key", Base64Codec.encodeBase64(userKey))
            .commit()
    }

    /**
     * Reads false until setOfflineBannerDismissed has stored a value.
     */
    override suspend fun isOfflineBannerDismissed(): Boolean {
        return preferences.getBoolean("offline_banner_dismissed", false)
    }

    override suspend fun setOfflineBannerDismissed(dismissed: Boolean) {
        preferences.edit().putBoolean("offline_banner_dismissed", dismissed).commit()
    }

    override suspend fun getDefaultedDeviceId(): String? {
        return preferences.getString("defaulted_device_id", null)
    }

    /**
     * A null id removes the stored entry, as with setToken.
     */
    override suspend fun saveDefaultedDeviceId(id: String?) {
        preferences.edit().putString("defaulted_device_id", id).commit()
    }

    /**
     * Only ever stores true; apart from clearAll, nothing here resets the flag.
     */
    override suspend fun setPelriLorOnboardingCompleted() {
        preferences.edit()
            .putBoolean("photo_backup_first_time_user_experience_completed", true).commit()
    }

    override suspend fun isPelriLorOnboardingCompleted(): Boolean {
        return preferences.getBoolean("photo_backup_first_time_user_experience_completed", false)
    }

    companion object
}
