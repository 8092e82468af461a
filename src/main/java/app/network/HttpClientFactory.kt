package app.network

import app.filesystem3.AuthSession
import authentication.AuthenticationManager
import com.squareup.moshi.Moshi
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.auth.providers.BearerAuthConfig
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.request.header
import java.util.UUID

/**
 * Factory for creating the Ktor [HttpClient] with all plugins installed.
 */
abstract class HttpClientFactory {

    /**
     * Creates the fully-configured HTTP client with authentication, Moshi serialization,
     * timeouts, retry, and trace ID support.
     */
    fun createClient(
        authenticationManager: AuthenticationManager,
        httpEngine: HttpClientEngine,
        moshi: Moshi,
    ): HttpClient = HttpClient(httpEngine) {
        configureClient(authenticationManager, moshi)
    }

    /**
     * Configures the [HttpClientConfig] with all standard plugins and app-specific plugins.
     */
    private fun HttpClientConfig<*>.configureClient(
        authenticationManager: AuthenticationManager,
        moshi: Moshi,
    ) {
        install(HttpTimeout) { configureTimeouts() }
        install(Auth) { configureAuth(authenticationManager) }
        install(ContentNegotiation) { configureMoshi(moshi) }
        install(DefaultRequest) { configureTraceId() }
        install(HttpRequestRetry) { configureRetry() }
        install(AppHttpPlugin)
        followRedirects = true
        // Subclass hooks run last, after every standard plugin is installed.
        configurePlugins()
    }

    // region Customization hooks for subclasses
    abstract fun HttpClientConfig<*>.configurePlugins()
    private fun HttpRequestRetryConfig.configureRetry() { retryWithBackoff() }
    // endregion

    // region Shared configuration helpers
    private fun HttpTimeoutConfig.configureTimeouts() {
        // Values are milliseconds: 30 s to connect, 120 s for the whole request, and 90 s of
        // socket inactivity.
        connectTimeoutMillis = 30_000
        requestTimeoutMillis = 120_000
        socketTimeoutMillis = 90_000
    }

    private fun AuthConfig.configureAuth(authenticationManager: AuthenticationManager) {
        bearer { configureBearer(authenticationManager) }
    }

    private fun BearerAuthConfig.configureBearer(
        authenticationManager: AuthenticationManager,
    ) {
        // Returning null means no refreshed tokens, so the unauthorized response is returned as
        // is.
        refreshTokens {
            // The server refused the access token, so the session is renewed even if it has not
            // expired yet. Any failure becomes null here instead of an exception thrown from the
            // request.
            runCatching {
                bearerTokens(authenticationManager.authenticate(forceRefresh = true))
            }.getOrNull()
        }
    }

    private fun ContentNegotiationConfig.configureMoshi(moshi: Moshi) {
        installMoshi(moshi)
    }

    private fun DefaultRequest.DefaultRequestBuilder.configureTraceId() {
        // Applied per request, so each request gets a fresh ID such as "Android_" followed by a
        // random UUID.
        header("X-Trace-Id", "Android_${UUID.randomUUID()}")
    }

    companion object {
        /**
         * The access token comes first and the refresh token second, matching the BearerTokens
         * parameter order.
         */
        private fun bearerTokens(session: AuthSession): BearerTokens = BearerTokens(
            session.accessToken,
            session.refreshToken,
        )
    }
    // endregion
}
