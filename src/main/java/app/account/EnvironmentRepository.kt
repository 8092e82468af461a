package app.account

import app.remote.EnvironmentRemoteDataSource
import com.cyrelor.android.modules.network.domain.model.Environment
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

class EnvironmentRepository(
    private val httpClient: suspend () -> HttpClient,
) : EnvironmentRemoteDataSource {
    /**
     * Fetched from the URL in the [ENVIRONMENT_URL_PROPERTY] system property, or else from this
     * fixed URL; the body is deserialized straight into Environment.
     */
    override suspend fun fetchEnvironment(): Environment =
        httpClient().get(System.getProperty(ENVIRONMENT_URL_PROPERTY) ?: "https://env.service.example/prod").body()

    companion object {
        const val ENVIRONMENT_URL_PROPERTY = "hivedisk.environment.url"
    }
}
