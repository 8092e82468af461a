/*
 * Signs users in through an OpenID Connect authorization-code flow built on AppAuth, and renews or
 * refreshes their tokens. Sign-in first discovers the service configuration and then launches an
 * authorization activity. It exchanges the returned code at the token endpoint, and each token
 * call is turned into an `Authentication`. The discovered configuration and the AppAuth
 * `AuthState` are cached in volatile fields, each filled at most once under its own mutex. After
 * every authorization or token response, the cached `AuthState` is updated and written back to the
 * local authentication source as JSON.
 */
package com.cyrelor.android.modules.authentication.wrapper.zitadel

import androidx.core.app.LocaleManagerCompat
import app.auth.toSession
import kotlinx.coroutines.sync.Mutex
import net.openid.appauth.AuthorizationRequest
import app.filesystem3.AuthSession
import app.storage.AuthenticationSource
import app.storage.TransferSnapshotReader
import auth.model.Authentication
import android.content.Context
import android.net.Uri
import com.cyrelor.android.modules.logger.di.Log
import com.cyrelor.android.modules.network.domain.model.UserData
import com.squareup.moshi.JsonAdapter
import authentication.AuthenticationProvider
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Dependencies come in as suspend factories, so each local source or adapter is resolved at call
 * time rather than at construction.
 */
class ZitadelAuthWrapper(
    private val authenticationLocalDataSource: suspend () -> AuthenticationSource,
    private val authorizationService: AuthorizationService,
    private val environmentLocalDataSource: suspend () -> TransferSnapshotReader,
    private val userDataJsonAdapter: suspend () -> JsonAdapter<UserData>,
) : AuthenticationProvider {
    @Volatile
    private var serviceConfiguration: AuthorizationServiceConfiguration? = null

    /**
     * Shared by every token call; loaded lazily by `loadAuthState` and persisted by
     * `saveAuthState`.
     */
    @Volatile
    private var authState: net.openid.appauth.AuthState? = null

    private val configurationMutex: Mutex = Mutex()
    /**
     * `loadAuthState` can take `configurationMutex` while it holds this one, and `Mutex` is not
     * reentrant, so code under `configurationMutex` must not call `loadAuthState`.
     */
    private val authStateMutex: Mutex = Mutex()

    override fun provider(): AuthSession.AuthProvider {
        return AuthSession.AuthProvider.ZITADEL
    }

    /**
     * Uses the refresh token passed in rather than the one in the cached `AuthState`, but the
     * response still updates and persists that state through `performTokenRequest`.
     */
    override suspend fun renew(refreshToken: String): Authentication {
        Log.d("[AUTHENTICATION] Renewing authentication.")
        val configuration = getServiceConfiguration()
        val zitadelEnvironment = environmentLocalDataSource().getZitadelClientId()
        val tokenRequest = TokenRequest.Builder(configuration, zitadelEnvironment)
            .setGrantType("refresh_token")
            .setRefreshToken(refreshToken)
            .build()

        val tokenResponse = performTokenRequest(tokenRequest)
        val authentication = tokenResponse.toSession()
        Log.d("[AUTHENTICATION] Got token response, authentication renewed.")

        return authentication
    }

    override suspend fun signOut(context: Context) {
        Log.d("[AUTHENTICATION] Signing out, clearing cached information.")
        // Only the in-memory caches are cleared; the saved state in the authentication source
        // stays, so the next `loadAuthState` decodes it again.
        serviceConfiguration = null
        authState = null
    }

    override suspend fun signIn(context: Context): Authentication {
        Log.d("[AUTHENTICATION] Signing in.")

        val languageLocaleListCompat =
            LocaleManagerCompat.getApplicationLocales(context)
        // Fallback chain: the first app locale, then the first system locale, then "en". For
        // example, with no app locale set, `get(0)` is null and the system language is used.
        val language = languageLocaleListCompat.get(0)?.language
            ?: LocaleManagerCompat.getSystemLocales(context).get(0)?.language ?: "en"
        val configuration = getServiceConfiguration()
        val zitadelEnvironment = environmentLocalDataSource().getZitadelClientId()
        // The redirect URI is derived from the package name, so it differs per installed
        // application id.
        val request = AuthorizationRequest.Builder(
            configuration, zitadelEnvironment, "code", Uri.parse(getRedirectUri(context))
        )
            .setPrompt("login")
            .setScopes(
                "email",
                "offline_access",
                "openid",
                "profile"
            )
            .setUiLocales(language)
            .build()
        Log.d("[AUTHENTICATION] Performing authorization request.")
        val authorization = performAuthorization(context, request)
        Log.d("[AUTHENTICATION] Got authorization response, exchanging token.")

        // The exchange request carries the authorization code and redirect URI from the response
        // just received.
        val tokenResponse = performTokenRequest(authorization.createTokenExchangeRequest())
        Log.d("[AUTHENTICATION] Got token, signed in.")

        return tokenResponse.toSession()
    }

    /**
     * The session argument is not read; the refresh token comes from the stored `AuthState`,
     * loaded or created by `loadAuthState`.
     */
    override suspend fun refresh(session: AuthSession): Authentication {
        val authState = loadAuthState()

        val tokenResponse = performTokenRequest(authState.createTokenRefreshRequest())

        return tokenResponse.toSession()
    }

    /**
     * Bridges AppAuth's callback into a coroutine. A null configuration always resumes with an
     * exception, falling back to a generic one when AppAuth gives none.
     */
    private suspend fun fetchServiceConfiguration(zitadelHost: Uri): AuthorizationServiceConfiguration =
        suspendCoroutine { result ->
            AuthorizationServiceConfiguration.fetchFromIssuer(
                zitadelHost
            ) { configuration, ex ->
                if (configuration != null) {
                    result.resume(configuration)
                } else {
                    result.resumeWithException(
                        ex ?: IllegalStateException("Fetching authorization service configuration failed with no exception")
                    )
                }
            }
        }

    /**
     * Double-checked caching: the first check skips the lock once a value exists, and the second
     * check inside the lock stops concurrent callers from fetching twice.
     */
    private suspend fun getServiceConfiguration(): AuthorizationServiceConfiguration {
        // Fast path without taking the lock.
        this.serviceConfiguration?.let { return it }

        configurationMutex.lock(null)
        try {
            val serviceConfiguration = this.serviceConfiguration
            if (serviceConfiguration != null) {
                return serviceConfiguration
            }

            val zitadelEnvironment = environmentLocalDataSource()
            // The issuer URL is the configured domain over HTTPS; AppAuth discovers the endpoints
            // from it.
            val zitadelHost = Uri.parse("https://${zitadelEnvironment.getZitadelDomain()}")
            val fetchedServiceConfiguration = fetchServiceConfiguration(zitadelHost)
            this.serviceConfiguration = fetchedServiceConfiguration
            return fetchedServiceConfiguration
        } finally {
            configurationMutex.unlock(null)
        }
    }

    /**
     * Same double-checked pattern; returns the cached state, else decodes the saved JSON, else
     * creates a fresh state from the discovered configuration.
     */
    private suspend fun loadAuthState(): net.openid.appauth.AuthState {
        // Fast path without taking the lock.
        this.authState?.let { return it }

        authStateMutex.lock(null)
        try {
            val currentAuthState = this.authState
            if (currentAuthState != null) {
                return currentAuthState
            }

            val source = authenticationLocalDataSource()
            val savedAuthState = source.getAuthenticationState()

            return if (savedAuthState != null) {
                Log.d("[AUTHENTICATION] Decoding AuthState object.")

                val decodedAuthState = net.openid.appauth.AuthState.jsonDeserialize(savedAuthState)
                this.authState = decodedAuthState
                decodedAuthState
            } else {
                // Takes `configurationMutex` while `authStateMutex` is held, which fixes the lock
                // order as auth state, then configuration.
                val serviceConfiguration = getServiceConfiguration()
                val authState = net.openid.appauth.AuthState(serviceConfiguration)

                Log.d("[AUTHENTICATION] Preparing a new AuthState object.")
                this.authState = authState
                authState
            }
        } finally {
            authStateMutex.unlock(null)
        }
    }

    private fun getRedirectUri(context: Context): String {
        val packageId = context.packageName
        return "exampleapp://authorize/android/$packageId/zitadel/callback"
    }

    private suspend fun performAuthorization(
        context: Context,
        request: AuthorizationRequest
    ): AuthorizationResponse {
        val authService =
            authorizationService.getAuthorizationRequestIntent(request)
        // A null result from the activity is treated as a failure with no data.
        val intent = ZitadelAuthenticationActivity.launch(context, authService)
            ?: throw IllegalStateException("Authorization failed with no data")

        val authorization =
            AuthorizationResponse.fromIntent(intent)
        val exception = AuthorizationException.fromIntent(intent)

        // The state is updated and saved before any throw, so a failed authorization is recorded
        // in the persisted state too.
        val authState = loadAuthState()
        authState.update(authorization, exception)

        saveAuthState()

        return authorization
            ?: throw (
                exception ?: IllegalStateException("Authorization failed with no exception")
            )
    }

    private suspend fun performTokenRequest(
        request: TokenRequest
    ): TokenResponse {
        // The callback is resumed with a pair, not an exception, so both values reach the state
        // update before a failure is raised.
        val (tokenResponse, exception) = suspendCoroutine<Pair<TokenResponse?, AuthorizationException?>> {
            authorizationService.performTokenRequest(request) { resp, ex ->
                it.resume(Pair(resp, ex))
            }
        }

        val authState = loadAuthState()
        authState.update(tokenResponse, exception)

        saveAuthState()

        // When neither a response nor an exception arrives, a generic `IllegalStateException` is
        // thrown.
        return tokenResponse
            ?: throw (
                exception ?: IllegalStateException("Token request failed with no exception")
            )
    }

    private suspend fun saveAuthState() {
        val source = authenticationLocalDataSource()
        // `loadAuthState` runs here as well, so with an empty cache the state is first loaded or
        // created and then saved.
        val authState = loadAuthState().jsonSerializeString()
        source.saveAuthenticationState(authState)
    }
}
