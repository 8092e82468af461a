package app.network

import com.cyrelor.android.modules.logger.di.Log
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpRetryDelayContext
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.retry
import io.ktor.client.request.HttpRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import io.ktor.utils.io.ClosedByteChannelException
import java.net.SocketTimeoutException
import kotlin.random.Random
import kotlinx.coroutines.runBlocking

/**
 * Adds retry behaviour to this request.
 *
 * @param decorate lambda for further configuration of the retry mechanism.
 */
fun HttpRequestBuilder.configureRetry(
    decorate: HttpRequestRetryConfig.() -> Unit
) {
    // The backoff defaults are applied first and decorate runs last, so decorate can override any
    // of them.
    retry {
        retryWithBackoff(decorate)
    }
}

/**
 * Adds retry behaviour to this request that retries every unsuccessful response,
 * at most 3 times.
 */
fun HttpRequestBuilder.configureDefaultRetry() {
    retry {
        retryWithBackoff {
            // A later retryIf without maxRetries keeps this limit of 3.
            maxRetries = 3

            // This replaces the response predicate set in retryWithBackoff. Every non-2xx response
            // is now retried, except a 503 reporting DISSEMINATION_ONGOING.
            retryIf(
                block = ::shouldRetryOnResponse
            )
        }
    }
}

/**
 * Configures the delay between attempts and the response and exception conditions.
 *
 * @param decorate retry configuration to apply on top of these settings.
 */
fun HttpRequestRetryConfig.retryWithBackoff(
    decorate: HttpRequestRetryConfig.() -> Unit = {}
) {
    // With respectRetryAfterHeader, a Retry-After header longer than the computed backoff is used
    // instead.
    delayMillis(
        respectRetryAfterHeader = true,
        block = ::computeRetryDelay
    )
    // The response predicate and maxRetries are single settings, and each later retryIf call
    // replaces both, so the 429 rule and the server-error rule share one predicate. The
    // retryOnExceptionIf below sets maxRetries to 3 for all of them.
    retryIf(
        maxRetries = 10,
        block = { request, response ->
            shouldRetryOnTooManyRequests(this, request, response) || response.status.value in 500..599
        }
    )
    retryOnExceptionIf(
        maxRetries = 3,
        block = ::shouldRetryOnException
    )
    // This runs last so caller settings win over the defaults above.
    decorate()
}

private fun shouldRetryOnResponse(
    retryCount: HttpRetryShouldRetryContext,
    request: HttpRequest,
    response: HttpResponse
): Boolean {
    // Only a 503 body is read, on the calling thread, so it can be checked for
    // DISSEMINATION_ONGOING and logged.
    val body: String = if (response.status == HttpStatusCode.ServiceUnavailable) runBlocking {
        response.body()
    } else ""
    val shouldRetry = !response.status.isSuccess() &&
            isRetryable(response.status.value, body)
    if (shouldRetry) {
        Log.w(
            "[NETWORK_RETRY] " +
                    "Retrying due to HTTP ${response.status}, " +
                    "retryCount: ${retryCount.retryCount}, " +
                    "traceId: ${request.getTraceId()}, " +
                    "response: $body and url: ${request.url}"
        )
    } else {
        Log.d(
            "[NETWORK_RETRY] " +
                    "Successful response or not retrying, " +
                    "status: ${response.status}, " +
                    "traceId: ${request.getTraceId()}, " +
                    "retryCount: ${retryCount.retryCount} and url: ${request.url}"
        )
    }
    return shouldRetry
}

/**
 * Falls back to "Unknown" when the request carries no X-Trace-Id header.
 */
fun HttpRequest.getTraceId(): String =
    headers["X-Trace-Id"] ?: "Unknown"

/**
 * Picks a random delay between `attempt` seconds and 2^attempt seconds (exponent capped at 10).
 */
fun calculateBackoffDelay(attempt: Int): Long {
    // For attempt 3 the range is 3000..8000 ms, and for attempt 1 it is 1000..2000 ms. The upper
    // bound stops growing at 1024000 ms.
    val minDelay = 1000L * attempt
    val maxDelay = 1000L * (1L shl minOf(attempt, 10))
    Log.v(
        "Retrying request with exponential backoff, " +
                "Attempt: $attempt, " +
                "Delay range: ${minDelay}ms to ${maxDelay}ms"
    )
    // The upper bound is exclusive. nextLong throws once minDelay reaches maxDelay, which happens
    // from attempt 1024.
    return Random.nextLong(minDelay, maxDelay)
}

/**
 * Clears the cached bearer token so that the next request loads the tokens again.
 */
fun HttpClient.refreshToken() {
    // Only the first bearer provider is cleared. Nothing happens when none is installed.
    val providers = authProviders.filterIsInstance<BearerAuthProvider>()
    val userToken = providers.firstOrNull()
    userToken?.clearToken()
}

private fun computeRetryDelay(
    delayContext: HttpRetryDelayContext,
    attempt: Int
): Long {
    val traceId = delayContext.request.headers["X-Trace-Id"] ?: "Unknown"
    val backoffDelay = calculateBackoffDelay(attempt)
    Log.v(
        "[NETWORK_RETRY] " +
                "Starting delay before retry, " +
                "Attempt: $attempt, " +
                "Delay: ${backoffDelay}ms, " +
                "TraceId: $traceId, " +
                " URL: ${delayContext.request.url}"
    )
    return backoffDelay
}

private fun shouldRetryOnTooManyRequests(
    retryCount: HttpRetryShouldRetryContext,
    request: HttpRequest,
    response: HttpResponse
): Boolean {
    // The trace id is read from the request attached to the response.
    val traceId = response.request.getTraceId()
    val shouldRetry = response.status == HttpStatusCode.TooManyRequests

    if (shouldRetry) {
        Log.w(
            "[NETWORK_RETRY] " +
                    "Retrying due to HTTP 429 Too Many Requests, " +
                    "retryCount: ${retryCount.retryCount}, " +
                    "TraceId: $traceId, " +
                    "status: ${response.status}, " +
                    "URL: ${response.request.url}"
        )
    } else {
        Log.v(
            "[NETWORK_RETRY] " +
                    "Successful response or not retrying, " +
                    "status: ${response.status}, " +
                    "retryCount: ${retryCount.retryCount}, TraceId: $traceId, URL: ${response.request.url}"
        )
    }
    return shouldRetry
}

private fun shouldRetryOnException(
    retryCount: HttpRetryShouldRetryContext,
    request: HttpRequestBuilder,
    cause: Throwable
): Boolean {
    val traceId = request.headers["X-Trace-Id"] ?: "Unknown"
    Log.v(
        "[NETWORK_RETRY] " +
                "Checking retry for exception: $cause, " +
                "retryCount: ${retryCount.retryCount}, traceId: $traceId"
    )

    val shouldRetry = when {
        // Only GET is retried after an exception. A non-GET request may already have been applied
        // on the server and is not sent twice.
        request.method != HttpMethod.Get -> {
            Log.v("[NETWORK_RETRY] Not retrying for non-GET request: ${request.method}, traceId: $traceId")
            false
        }

        // Only timeouts and closed channels count as transient. Any other exception fails at once.
        cause is ClosedByteChannelException ||
                cause is ConnectTimeoutException ||
                cause is HttpRequestTimeoutException ||
                cause is SocketTimeoutException -> true

        else -> false
    }

    if (shouldRetry) {
        Log.w(
            "[NETWORK_RETRY] Retrying due to network exception, " +
                    "retryCount: ${retryCount.retryCount}, " +
                    "traceId: $traceId, " +
                    "exception: $cause"
        )
    } else {
        Log.v(
            "[NETWORK_RETRY] Not retrying, " +
                    "method: ${request.method}, " +
                    "retryCount: ${retryCount.retryCount}, traceId: $traceId, exception: $cause"
        )
    }

    return shouldRetry
}

/**
 * A 503 response whose body reports DISSEMINATION_ONGOING is not retried.
 */
fun isRetryable(code: Int, bodyText: String): Boolean {
    // Example: 503 with the marker gives false, 503 without it gives true, and 500 with the marker
    // gives true. Success codes also return true, so callers check isSuccess first.
    val isServiceUnavailable = code == HttpStatusCode.ServiceUnavailable.value
    val isDisseminationOngoing = bodyText.contains("DISSEMINATION_ONGOING")
    return !isServiceUnavailable || !isDisseminationOngoing
}
