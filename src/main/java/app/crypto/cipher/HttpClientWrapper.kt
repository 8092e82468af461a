package app.crypto.cipher

import app.network.NetworkRetry
import pc.c_2

class HttpClientWrapper(
    private val httpClient: suspend () -> c_2,
) : HttpExecutor {
    /**
     * The client factory runs on every execute, not once at construction.
     */
    override suspend fun execute() {
        NetworkRetry.refreshAuth(httpClient())
    }
}
