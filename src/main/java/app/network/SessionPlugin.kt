/*
 * Runs the handler in the response pipeline's Parse phase with the current HttpClientCall.
 * SessionContext exposes only proceed from the underlying pipeline context.
 */
package app.network

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.api.ClientHook
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.util.pipeline.PipelineContext

/**
 * Ktor client hook that intercepts the response pipeline and passes the call to the handler.
 */
object SessionPlugin : ClientHook<suspend SessionPlugin.SessionContext.(HttpClientCall) -> Unit> {

    class SessionContext(private val context: PipelineContext<HttpResponseContainer, HttpClientCall>) {
        suspend fun proceed(): Any = context.proceed()
    }

    override fun install(client: HttpClient, handler: suspend SessionContext.(HttpClientCall) -> Unit) {
        // Inside the interceptor, `this` is the PipelineContext that gets wrapped, while `context`
        // is the HttpClientCall passed to the handler.
        client.responsePipeline.intercept(HttpResponsePipeline.Parse) { handler(SessionContext(this), context) }
    }
}
