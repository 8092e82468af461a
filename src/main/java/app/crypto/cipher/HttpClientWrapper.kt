/*
 * Refreshes the token on an HttpClient that the suspending factory supplies anew on each execute
 * call.
 */
package app.crypto.cipher

import app.network.refreshToken
import io.ktor.client.HttpClient

class HttpClientWrapper(
    private val httpClient: suspend () -> HttpClient,
) : HttpExecutor {
    override suspend fun execute() {
        httpClient().refreshToken()
    }
}
