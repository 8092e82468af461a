package authentication

import android.content.Context
import app.filesystem3.AuthSession
import auth.model.Authentication

/**
 * A sign-in service: signs the user in, renews tokens and signs out.
 */
interface AuthenticationProvider {
    fun provider(): AuthSession.AuthProvider

    suspend fun signIn(context: Context): Authentication

    suspend fun renew(refreshToken: String): Authentication

    suspend fun refresh(session: AuthSession): Authentication

    suspend fun signOut(context: Context)
}
