package authentication

import android.content.Context
import app.filesystem3.AuthSession
import app.database.dao.userDao
import app.filesystem3.User
import app.storage.AuthenticationSource
import app.storage.UserSession
import auth.model.Authentication
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.network.domain.model.UserData
import com.squareup.moshi.JsonAdapter
import java.time.Clock
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Base64
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The app's view of the signed-in user: signs in through the [AuthenticationProvider], keeps the
 * session in the [AuthenticationSource] and hands out valid tokens, renewing them when they expire.
 * Signing in and refreshing the current user also store the user the ID token names (e-mail,
 * whether it is verified, names) in [userLocalDataSource], where the app reads the current user.
 */
class AuthenticationManager(
    private val authenticationProvider: suspend () -> AuthenticationProvider,
    private val authenticationLocalDataSource: suspend () -> AuthenticationSource,
    private val userDataJsonAdapter: suspend () -> JsonAdapter<UserData>,
    private val clock: Clock = Clock.systemUTC(),
    private val userLocalDataSource: suspend () -> UserSession = userDao::invoke,
) {
    private val renewMutex = Mutex()

    /**
     * Signs the user in and stores the new session.
     */
    suspend fun initialize(context: Context) {
        val provider = authenticationProvider()
        val authentication = provider.signIn(context)
        authenticationLocalDataSource().saveAuthentication(authentication.toAuthSession(provider.provider()))
        saveUser()
    }

    /**
     * Returns the stored session, renewed with its refresh token when it has expired or when
     * [forceRefresh] is set (the server refused its access token).
     */
    suspend fun authenticate(forceRefresh: Boolean = false): AuthSession = renewMutex.withLock {
        val session = authenticationLocalDataSource().getAuthentication()
        if (!forceRefresh && session.expiration.isAfter(OffsetDateTime.now(clock))) {
            return@withLock session
        }
        Log.d("[AUTHENTICATION] Access token expired or refused, renewing.")
        val provider = authenticationProvider()
        val refreshToken = checkNotNull(session.refreshToken) { "No refresh token to renew the session." }
        val renewed = provider.renew(refreshToken).toAuthSession(provider.provider())
        // A renewal that returns no refresh token keeps the one it was made with.
        val stored = renewed.copy(refreshToken = renewed.refreshToken ?: refreshToken)
        authenticationLocalDataSource().saveAuthentication(stored)
        stored
    }

    suspend fun refreshCurrentUser() {
        authenticate(forceRefresh = true)
        saveUser()
    }

    suspend fun isAuthenticated(): Boolean = authenticationLocalDataSource().hasAuthentication()

    /**
     * The user id is the subject of the stored ID token.
     */
    suspend fun getUserId(): String = getUserData().userId

    private suspend fun getUserData(): UserData {
        val payload = authenticationLocalDataSource().getAuthentication().idToken
            .split('.')
            .getOrNull(1) ?: error("Invalid ID token.")
        val json = String(Base64.getUrlDecoder().decode(payload), Charsets.UTF_8)
        return checkNotNull(userDataJsonAdapter().fromJson(json))
    }

    /** Stores the stored session's user, over the row already kept for the same remote id. */
    private suspend fun saveUser() {
        val data = getUserData()
        val users = userLocalDataSource()
        val userId = users.findUser(data.userId)?.userId ?: 0L
        users.insertAll(listOf(User(userId, data.userId, data.picture, data.email, data.isEmailVerified, data.givenName, data.name)))
    }

    suspend fun signOut(context: Context) {
        authenticationProvider().signOut(context)
    }

    private fun Authentication.toAuthSession(provider: AuthSession.AuthProvider) = AuthSession(
        accessToken = accessToken,
        provider = provider,
        expiration = expirationDate.toInstant().atOffset(ZoneOffset.UTC),
        refreshToken = refreshToken,
        tokenType = tokenType,
        idToken = idToken,
    )
}
