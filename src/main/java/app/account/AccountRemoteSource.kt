package app.account

import app.error.RemoteError
import app.network.awaitAndApply
import app.result.OperationResult
import app.result.asFailure
import app.storage.TransferSnapshotReader
import authentication.AuthenticationManager
import com.cyrelor.android.modules.network.domain.model.Account
import com.cyrelor.android.modules.network.domain.model.DataAccounting
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException

/**
 * Remote data source for account operations.
 *
 * Every request is authenticated through the [AuthenticationManager]; unsuccessful
 * responses and [ResponseException]s are mapped to failures.
 */
internal class AccountRemoteSource(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val environmentLocalDataSource: suspend () -> TransferSnapshotReader,
    private val httpClient: suspend () -> HttpClient,
) : AccountingRemote {

    /**
     * Dependencies are resolved inside the try, so a failure to obtain the client, URL source or
     * auth manager becomes a RemoteError.Unknown failure rather than an exception.
     */
    override suspend fun deleteAccount(): OperationResult<String> = try {
        val client = httpClient()

        val environmentHiveSuite = environmentLocalDataSource()
        val baseUrl = environmentHiveSuite.getUserProfileUrl()

        // The base URL is set before the url block appends to it, so "user" lands after the base
        // path, not in place of it.
        val response: HttpResponse = client.delete {
            method = HttpMethod.Delete
            url(baseUrl)
            // The authentication manager is fetched anew for each request and passed to
            // awaitAndApply inside the request builder.
            awaitAndApply(authenticationManager())
            url {
                appendPathSegments("user")
            }
        }.body()

        // Check status and handle errors
        if (response.status.isSuccess()) {
            val responseBody: String = response.body()
            OperationResult.Success(responseBody)
        } else {
            // A non-2xx status becomes a failure built by resolveStatus from the whole response.
            resolveStatus(response).asFailure()
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops; without this clause the Throwable
        // catch below would turn it into an Unknown failure.
        throw e
    } catch (throwable: ResponseException) {
        // Ktor throws ResponseException for error statuses when the client validates responses, so
        // this maps the same way as the non-success branch.
        resolveStatus(throwable.response).asFailure()
    } catch (throwable: Throwable) {
        // Anything else, such as network or parsing errors, is wrapped unchanged as
        // RemoteError.Unknown.
        RemoteError.Unknown(throwable).asFailure()
    }

    override suspend fun getDataAccounting(accountId: String): OperationResult<DataAccounting> = try {
        val client = httpClient()

        val environmentHiveSuite = environmentLocalDataSource()
        // Account data reads use the platform URL, while deletion uses the user profile URL.
        val baseUrl = environmentHiveSuite.getPlatformUrl()

        val response: HttpResponse = client.get(baseUrl) {
            awaitAndApply(authenticationManager())
            url {
                // The account id is put into the path after "dataAccounting", for example
                // "dataAccounting/42" for id 42.
                appendPathSegments("dataAccounting/${accountId}")
            }
        }.body()

        // Check status and handle errors
        if (response.status.isSuccess()) {
            // The body is deserialized into DataAccounting only after the status check, so error
            // bodies are never parsed as this type.
            val responseDto: DataAccounting = response.body()
            OperationResult.Success(responseDto)
        } else {
            resolveStatus(response).asFailure()
        }
    } catch (e: CancellationException) {
        // Rethrown for the same reason as in deleteAccount, to keep cancellation working.
        throw e
    } catch (throwable: ResponseException) {
        resolveStatus(throwable.response).asFailure()
    } catch (throwable: Throwable) {
        RemoteError.Unknown(throwable).asFailure()
    }

    override suspend fun getAccount(accountId: String): OperationResult<Account> = try {
        val client = httpClient()

        val environmentHiveSuite = environmentLocalDataSource()
        val baseUrl = environmentHiveSuite.getPlatformUrl()

        // Execute the request and get the raw HttpResponse
        val response: HttpResponse = client.get(baseUrl) {
            awaitAndApply(authenticationManager())
            url {
                // For id 42 this requests "accounts/42" under the platform URL.
                appendPathSegments("accounts/${accountId}")
            }
        }.body()

        // Check status and handle errors
        if (response.status.isSuccess()) {
            val responseDto: Account = response.body()
            OperationResult.Success(responseDto)
        } else {
            resolveStatus(response).asFailure()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (throwable: ResponseException) {
        // A thrown ResponseException is resolved through the same resolveStatus path as a
        // non-success status.
        resolveStatus(throwable.response).asFailure()
    } catch (throwable: Throwable) {
        RemoteError.Unknown(throwable).asFailure()
    }
}
