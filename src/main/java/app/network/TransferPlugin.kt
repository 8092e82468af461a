/*
 * Runs the handler in the request pipeline's State phase with the request builder. The handler can
 * continue with the current body through proceed, or substitute a new subject through proceedWith.
 */
package app.network

import io.ktor.client.HttpClient
import io.ktor.client.plugins.api.ClientHook
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.util.pipeline.PipelineContext

/**
 * Ktor client hook that intercepts the request pipeline and passes the request builder to the handler.
 */
object TransferPlugin : ClientHook<suspend TransferPlugin.TransferContext.(HttpRequestBuilder) -> Unit> {

    class TransferContext(private val context: PipelineContext<Any, HttpRequestBuilder>) {
        suspend fun proceed(): Any = context.proceed()
        suspend fun proceedWith(subject: Any): Any = context.proceedWith(subject)
    }

    override fun install(client: HttpClient, handler: suspend TransferContext.(HttpRequestBuilder) -> Unit) {
        // Here `context` is the HttpRequestBuilder handed to the handler, and `this` is the
        // PipelineContext that TransferContext wraps.
        client.requestPipeline.intercept(HttpRequestPipeline.State) { handler(TransferContext(this), context) }
    }
}
