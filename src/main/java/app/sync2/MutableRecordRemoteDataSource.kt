/*
 * Sends many mutable-record requests to the backend in one POST and reports the outcome as an
 * OperationResult instead of throwing. The body is built from each request's own Moshi adapter,
 * the base URL comes from the environment snapshot, and the auth manager prepares the request
 * before it is sent. Success yields the parsed responses; a non-success status becomes the
 * resolved RemoteError, any other error becomes RemoteError.Unknown, and cancellation still
 * propagates.
 */
package app.sync2

import app.account.resolveStatus
import app.error.RemoteError
import app.network.awaitAndApply
import app.result.OperationResult
import app.result.asFailure
import app.json.MoshiFactory
import app.storage.TransferSnapshotReader
import authentication.AuthenticationManager
import com.cyrelor.android.modules.network.domain.model.MutableRecordBatchRequest
import com.cyrelor.android.modules.network.domain.model.MutableRecordBatchResponse
import io.ktor.client.HttpClient
import com.squareup.moshi.Types
import io.ktor.client.statement.bodyAsText
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.appendPathSegments
import io.ktor.http.content.TextContent
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException

/**
 * The backend's mutable-record batch call: POST v1/mutableRecords/batch on the mutable platform
 * root with a JSON array of GET/POST/PUT requests, answered by one {code, body} per request.
 */
class MutableRecordRemoteDataSource(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val environmentLocalDataSource: suspend () -> TransferSnapshotReader,
    private val httpClient: suspend () -> HttpClient,
) {
    /**
     * Each of the three providers is called again on every batch.
     */
    suspend fun batch(requests: List<MutableRecordBatchRequest>): OperationResult<List<MutableRecordBatchResponse>> = try {
        val moshi = MoshiFactory.moshi.get()
        // Each request is written with the adapter of its own subtype, as the sealed base has none.
        @Suppress("UNCHECKED_CAST")
        val json = requests.joinToString(",", "[", "]") { moshi.adapter(it.javaClass as Class<Any>).toJson(it) }
        val baseUrl = environmentLocalDataSource().getMutablePlatformUrl()
        val response = httpClient().post(baseUrl) {
            awaitAndApply(authenticationManager())
            setBody(TextContent(json, ContentType.Application.Json))
            // Appended after the base URL's own path, so a base that ends in /api gives
            // /api/v1/mutableRecords/batch.
            url { appendPathSegments("v1/mutableRecords/batch") }
        }
        if (response.status.isSuccess()) {
            val type = Types.newParameterizedType(List::class.java, MutableRecordBatchResponse::class.java)
            // Moshi returns null for a body of literal null; the !! turns that into an exception,
            // which the catch-all below reports as RemoteError.Unknown.
            OperationResult.Success(moshi.adapter<List<MutableRecordBatchResponse>>(type).fromJson(response.bodyAsText())!!)
        } else {
            resolveStatus(response).asFailure()
        }
    } catch (e: CancellationException) {
        // Rethrown before the catch-all, so cancelling the caller's coroutine is not reported as a
        // failed batch.
        throw e
    } catch (e: ResponseException) {
        // Raised by a client that validates status codes; its status is resolved in the same way
        // as the non-success branch above.
        resolveStatus(e.response).asFailure()
    } catch (e: Throwable) {
        RemoteError.Unknown(e).asFailure()
    }
}
