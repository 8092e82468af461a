/*
 * Sends a node contribution to the platform as a signed JSON POST. Each call obtains the HTTP
 * client, base URL and authentication manager from their suspend lambdas. It then adds the
 * signature and public key as headers and appends the contribution path to the base URL.
 */
package app.account

import app.network.awaitAndApply
import app.storage.TransferSnapshotReader
import authentication.AuthenticationManager
import com.cyrelor.android.modules.network.domain.model.Contribution
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType

class NodeContributionClient(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val environmentLocalDataSource: suspend () -> TransferSnapshotReader,
    private val httpClient: suspend () -> HttpClient,
) : ContributionSubmitter {
    override suspend fun submitContribution(
        contribution: Contribution?,
        signature: String,
        publicKey: String,
    ) {
        val client = httpClient()
        client.post {
            url(environmentLocalDataSource().getPlatformUrl())
            // Runs in the same request builder, before the custom headers are appended, with the
            // manager that the provider lambda returns for this call.
            awaitAndApply(authenticationManager())
            headers { addContributionHeaders(signature, publicKey) }
            contentType(ContentType.Application.Json)
            setBody(contribution)
            url { buildOwnerUrl() }
        }.body<Unit>()
    }

    private fun HeadersBuilder.addContributionHeaders(
        signature: String,
        publicKey: String,
    ) {
        append("x-node-contribution-sig", signature)
        append("x-node-public-key", publicKey)
    }

    private fun URLBuilder.buildOwnerUrl() {
        appendPathSegments("v1/nodeAccountContribution")
    }
}
