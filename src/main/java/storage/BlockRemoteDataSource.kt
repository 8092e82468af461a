/*
 * Implements BlockStorage with Ktor against the helper node URL, which is read from the transfer
 * snapshot reader on each call. Each request applies authentication through awaitAndApply, appends
 * its path segments, and passes through request, which turns the response into an OperationResult.
 * All six byte-taking methods share upload, lookupBlock delegates to fetchBlock, and getChunks
 * posts the content ids as JSON.
 */
package storage

import app.account.resolveStatus
import app.error.RemoteError
import app.network.awaitAndApply
import app.result.OperationResult
import app.result.asFailure
import app.result.unwrap
import app.storage.TransferSnapshotReader
import authentication.AuthenticationManager
import com.cyrelor.android.modules.network.domain.model.Block
import com.cyrelor.android.modules.network.domain.model.GetChunksRequestBody
import com.cyrelor.android.modules.network.domain.model.GetChunksResponseBody
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException

/**
 * Blocks on the helper node: POST v1/blocks with the bytes answers {"cid"}, GET v1/blocks/{cid}
 * answers the bytes, POST v1/blocks/chunks with {"cids"} answers [{"cid", "chunk"}].
 */
class BlockRemoteDataSource(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val environmentLocalDataSource: suspend () -> TransferSnapshotReader,
    private val httpClient: suspend () -> HttpClient,
) : BlockStorage {

    /**
     * These five pass upload's result through unwrap; only updateBlock hands the OperationResult
     * back.
     */
    override suspend fun storeBlock(bytes: ByteArray) = upload(bytes).unwrap()

    override suspend fun storeEncrypted(bytes: ByteArray) = upload(bytes).unwrap()

    override suspend fun readBlock(bytes: ByteArray) = upload(bytes).unwrap()

    override suspend fun writeBlock(bytes: ByteArray) = upload(bytes).unwrap()

    override suspend fun removeBlock(bytes: ByteArray) = upload(bytes).unwrap()

    override suspend fun updateBlock(bytes: ByteArray) = upload(bytes)

    /**
     * The response body is read as the block's raw bytes.
     */
    override suspend fun fetchBlock(contentId: String): OperationResult<ByteArray> = request {
        httpClient().get(environmentLocalDataSource().getHelperNodeUrl()) {
            awaitAndApply(authenticationManager())
            // The URL becomes the helper node URL followed by v1/blocks/ and the content id.
            url { appendPathSegments("v1", "blocks", contentId) }
        }
    }

    override suspend fun lookupBlock(contentId: String) = fetchBlock(contentId)

    /**
     * Unlike fetchBlock, the result is unwrapped here, so callers get the list itself.
     */
    override suspend fun getChunks(contentIds: Set<String>): List<GetChunksResponseBody> = request<List<GetChunksResponseBody>> {
        httpClient().post(environmentLocalDataSource().getHelperNodeUrl()) {
            awaitAndApply(authenticationManager())
            contentType(ContentType.Application.Json)
            setBody(GetChunksRequestBody(contentIds))
            url { appendPathSegments("v1", "blocks", "chunks") }
        }
    }.unwrap()

    private suspend fun upload(bytes: ByteArray): OperationResult<Block> = request {
        httpClient().post(environmentLocalDataSource().getHelperNodeUrl()) {
            awaitAndApply(authenticationManager())
            // The bytes are sent as octet-stream, and the answer is read as a Block.
            contentType(ContentType.Application.OctetStream)
            setBody(bytes)
            url { appendPathSegments("v1", "blocks") }
        }
    }

    // An unsuccessful status becomes its RemoteError, as in the other remote sources.
    private suspend inline fun <reified T> request(call: () -> HttpResponse): OperationResult<T> = try {
        val response = call()
        // The body is read only on a 2xx status; any other status goes to resolveStatus.
        if (response.status.isSuccess()) OperationResult.Success(response.body<T>()) else resolveStatus(response).asFailure()
    } catch (e: CancellationException) {
        throw e
    } catch (throwable: Throwable) {
        // Any other throwable, such as a network error or a body that cannot be read as T, becomes
        // RemoteError.Unknown.
        RemoteError.Unknown(throwable).asFailure()
    }
}
