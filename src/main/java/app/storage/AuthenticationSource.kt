package app.storage

import app.filesystem3.AuthSession

/**
 * Local store of the signed-in session and of the sign-in library's serialized state.
 */
interface AuthenticationSource {
    suspend fun getAuthentication(): AuthSession

    suspend fun hasAuthentication(): Boolean

    suspend fun getAuthenticationState(): String?

    suspend fun saveAuthenticationState(authState: String)

    suspend fun saveAuthentication(authentication: AuthSession)

    suspend fun setToken(token: String?)
}
