package app.crypto.cipher

/**
 * One action run against the app's HTTP client.
 */
interface HttpExecutor {
    suspend fun execute()
}
