/*
 * Sends authenticated requests for user records to the platform URL from TransferSnapshotReader,
 * using the injected HttpClient and AuthenticationManager. Each call first gets the client and the
 * base URL, then has awaitAndApply apply the authentication manager and appends a path under
 * v1/users. sendVerificationEmail and getUser return an OperationResult: error statuses and other
 * failures become failure values. createUser and updateUser return nothing, so any failure reaches
 * the caller as an exception.
 */
package app.account

import app.error.RemoteError
import app.network.awaitAndApply
import app.result.OperationResult
import app.result.asFailure
import app.storage.TransferSnapshotReader
import authentication.AuthenticationManager
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import com.cyrelor.android.modules.network.domain.model.UserProfile

/**
 * Network implementation of the user API using Ktor.
 *
 */
class UserRemoteDataSource(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val environmentLocalDataSource: suspend () -> TransferSnapshotReader,
    private val httpClient: suspend () -> HttpClient
) : UserRemoteApi {

    /**
     * Error statuses are handled twice: by the isSuccess check below, and by the ResponseException
     * branch when the client is set to throw on them.
     */
    override suspend fun sendVerificationEmail(): OperationResult<Unit> {
        return try {
                val authenticatedHttpClient = httpClient()
                // Despite its name, bucketId holds the platform base URL. The url(bucketId) call
                // must come before appendPathSegments, because setting the URL from a string
                // replaces any path appended earlier.
                val bucketId = environmentLocalDataSource().getPlatformUrl()
                val response = authenticatedHttpClient.post {
                    method = HttpMethod.Post
                    url(bucketId)
                    awaitAndApply(authenticationManager())
                    url { appendPathSegments("v1/users/verificationEmail") }
                }
                if (response.status.isSuccess()) {
                    OperationResult.Success(response.body<Unit>())
                } else {
                    resolveStatus(response).asFailure()
                }
        } catch (t: CancellationException) {
            // Rethrown so coroutine cancellation reaches the caller; the Throwable branch below
            // would otherwise turn it into RemoteError.Unknown.
            throw t
        } catch (e: ResponseException) {
            // Goes through the same resolveStatus mapping as a non-success response, so both ways
            // of reporting an error status give the same failure.
            resolveStatus(e.response).asFailure()
        } catch (e: Throwable) {
            // Any other failure, such as a connection or body-decoding error, is wrapped as
            // RemoteError.Unknown with its cause.
            RemoteError.Unknown(e).asFailure()
        }
    }

    /**
     * Has no try/catch, so network errors, error statuses and cancellation all reach the caller as
     * exceptions.
     */
    override suspend fun createUser(user: UserProfile) {
        val authenticatedHttpClient = httpClient()
        val bucketId = environmentLocalDataSource().getPlatformUrl()
        authenticatedHttpClient.post {
            method = HttpMethod.Post
            url(bucketId)
            awaitAndApply(authenticationManager())
            contentType(ContentType.Application.Json)
            setBody(user)
            url { appendPathSegments("v1/users") }
        }.body<Unit>()
    }

    override suspend fun getUser(userId: String): OperationResult<UserProfile> {
        return try {
                val authenticatedHttpClient = httpClient()
                val bucketId = environmentLocalDataSource().getPlatformUrl()
                val response = authenticatedHttpClient.get(bucketId) {
                    awaitAndApply(authenticationManager())
                    // The id is added after the base URL; for example, "42" gives <platform
                    // URL>/v1/users/42.
                    url { appendPathSegments("v1/users/$userId") }
                }
                if (response.status.isSuccess()) {
                    OperationResult.Success(response.body<UserProfile>())
                } else {
                    resolveStatus(response).asFailure()
                }
        } catch (t: CancellationException) {
            throw t
        } catch (e: ResponseException) {
            resolveStatus(e.response).asFailure()
        } catch (e: Throwable) {
            RemoteError.Unknown(e).asFailure()
        }
    }

    /**
     * The path uses user.userId from the same profile that is sent as the JSON body.
     */
    override suspend fun updateUser(user: UserProfile) {
        val authenticatedHttpClient = httpClient()
        val bucketId = environmentLocalDataSource().getPlatformUrl()
        authenticatedHttpClient.put {
            method = HttpMethod.Put
            url(bucketId)
            awaitAndApply(authenticationManager())
            contentType(ContentType.Application.Json)
            setBody(user)
            url { appendPathSegments("v1/users/${user.userId}") }
        }.body<Unit>()
    }
}
