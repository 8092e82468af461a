package app.account

import com.cyrelor.android.modules.network.domain.model.Environment
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

class EnvironmentRepository(
    private val httpClient: suspend () -> HttpClient,
) : EnvironmentSource {
    /**
     * Always fetched from this fixed URL; the body is deserialized straight into Environment.
     */
    override suspend fun fetchEnvironment(): Environment =
        httpClient().get("https://env.service.example/prod").body()
}
