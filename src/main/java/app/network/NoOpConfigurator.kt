package app.network

import io.ktor.client.HttpClientConfig

/**
 * HTTP client configurator that leaves the client configuration unchanged.
 */
class NoOpConfigurator : HttpClientFactory() {
    /**
     * Left empty so the client keeps Ktor's default configuration.
     */
    override fun HttpClientConfig<*>.configurePlugins() {
        // Do nothing - use defaults
    }
}
