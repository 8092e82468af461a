/*
 * Registers a device under a user and lists that user's devices through the platform's
 * v1/users/{userId}/devices path. Each call resolves the HTTP client, base URL and authentication
 * manager from suspend providers at call time. It then passes the authentication manager to
 * awaitAndApply on the request builder.
 */
package app.account

import authentication.AuthenticationManager
import com.cyrelor.android.modules.network.domain.model.Device
import app.network.awaitAndApply
import app.storage.TransferSnapshotReader
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.util.reflect.typeInfo

class DeviceRepository(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val environmentLocalDataSource: suspend () -> TransferSnapshotReader,
    private val httpClient: suspend () -> HttpClient,
) : DeviceSource {

    override suspend fun registerDevice(userId: String, device: Device?) {
        val client = httpClient()
        val baseUrl = environmentLocalDataSource().getPlatformUrl()
        client.post {
            method = HttpMethod.Post
            // The path segments appended further down extend this base URL, so this call must come
            // first; setting the full URL afterwards would replace the appended path.
            url(baseUrl)
            awaitAndApply(authenticationManager())
            contentType(ContentType.Application.Json)
            if (device != null) {
                setBody(device)
            } else {
                // A null device still sends a body, with the Device type info given explicitly so
                // the serializer can handle null.
                setBody(null, typeInfo<Device>())
            }
            url { appendPathSegments("v1/users/$userId/devices") }
        }.body<Unit>()
    }

    override suspend fun listDevices(userId: String): List<Device> {
        // The JSON array is decoded by Moshi into the device list.
        return httpClient().get(environmentLocalDataSource().getPlatformUrl()) {
            awaitAndApply(authenticationManager())
            url { appendPathSegments("v1/users/$userId/devices") }
        }.body<List<Device>>()
    }
}
