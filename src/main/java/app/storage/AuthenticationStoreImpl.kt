/*
 * Wraps SessionStorage to read and write the authentication session, its state string and a token.
 * Reading a session that is absent throws.
 */
package app.storage

import app.filesystem3.AuthSession
import app.session2.SessionStorage

class AuthenticationStoreImpl(
  private val preferences: SessionStorage,
) : AuthenticationSource {
  override suspend fun getAuthentication() = preferences.getSession()
    ?: error("Missing authentication.")

  /**
   * Unlike getAuthentication, this never throws: it is false when no state is stored or the
   * session lookup returns null.
   */
  override suspend fun hasAuthentication() = loadAuthentication() != null

  override suspend fun getAuthenticationState() = preferences.getAuthState()

  override suspend fun saveAuthenticationState(authState: String) = preferences.saveAuthState(authState)

  override suspend fun saveAuthentication(authentication: AuthSession) =
    preferences.saveSession(authentication)

  override suspend fun setToken(token: String?) = preferences.setToken(token)

  // The session is only read once an authentication state is stored.
  private suspend fun loadAuthentication() = preferences.getAuthState()
    ?.let { preferences.getSession() }
}
