package app.network

import com.cyrelor.android.modules.logger.di.Log
import io.ktor.client.plugins.api.createClientPlugin

/**
 * Logs each request before its body is serialized and each response once it has been received,
 * with the request's trace id.
 */
val AppHttpPlugin = createClientPlugin("AppHttpPlugin") {
    on(TransferPlugin) { request ->
        Log.v("[NETWORK] ${request.method.value} ${request.url.buildString()}, traceId: ${request.headers["X-Trace-Id"] ?: "Unknown"}")
    }
    on(AfterStatePlugin) { response ->
        Log.v("[NETWORK] ${response.status} for ${response.call.request.method.value} ${response.call.request.url}, traceId: ${response.call.request.getTraceId()}")
    }
}
