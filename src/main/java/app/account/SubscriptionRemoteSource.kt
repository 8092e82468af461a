/*
 * Fetches the plan list from a payment API and posts subscriptions to it, resolving the client and
 * the base URL afresh on every call. Both requests start from the base URL returned by
 * getPaymentUrl and append one path segment to it. Only the subscription POST carries
 * authentication.
 */
package app.account

import app.storage.TransferSnapshotReader
import app.network.awaitAndApply
import authentication.AuthenticationManager
import com.cyrelor.android.modules.network.domain.model.Plan
import com.cyrelor.android.modules.network.domain.model.Subscription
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

/**
 * The dependencies are suspend factories that are invoked on each request and never cached.
 */
class SubscriptionRemoteSource(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val environmentLocalDataSource: suspend () -> TransferSnapshotReader,
    private val httpClient: suspend () -> HttpClient,
) : PaymentRemoteDataSource {
    override suspend fun getPlans(): List<Plan> {
        val client = httpClient()
        val privacyApiUrl = environmentLocalDataSource().getPaymentUrl()
        return client.get {
            url(urlString = privacyApiUrl)
            contentType(ContentType.Application.Json)
            // Appending after url(urlString) extends the base URL's path, so a base ending in /api
            // targets /api/plans.
            url { this.appendPathSegments("plans") }
            // The JSON array is decoded by Moshi into the plan list.
        }.body<List<Plan>>()
    }

    override suspend fun createSubscription(subscription: Subscription?) {
        val client = httpClient()
        val privacyApiUrl = environmentLocalDataSource().getPaymentUrl()
        client.post {
            method = HttpMethod.Post
            url(urlString = privacyApiUrl)
            // Authentication is applied before the body is set, and only on this request.
            awaitAndApply(authenticationManager())
            contentType(ContentType.Application.Json)
            setBody(subscription)
            url {
                this.appendPathSegments("subscriptions")
            }
        }.body<Unit>()
    }
}
