/*
 * Adds a phase named "AfterState" right after the receive pipeline's After phase and runs the
 * handler there on each received response. The handler gets a narrow context whose proceedWith
 * replaces the response passed further along.
 */
package app.network

import io.ktor.client.HttpClient
import io.ktor.client.plugins.api.ClientHook
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.client.statement.HttpResponse
import io.ktor.util.pipeline.PipelineContext
import io.ktor.util.pipeline.PipelinePhase

/**
 * Ktor client hook that intercepts a phase inserted after the receive pipeline's After phase.
 */
object AfterStatePlugin : ClientHook<suspend AfterStatePlugin.AfterStateContext.(HttpResponse) -> Unit> {

    class AfterStateContext(private val context: PipelineContext<HttpResponse, Unit>) {
        suspend fun proceedWith(subject: HttpResponse): Any = context.proceedWith(subject)
    }

    override fun install(client: HttpClient, handler: suspend AfterStateContext.(HttpResponse) -> Unit) {
        // Each install creates its own phase object.
        val afterState = PipelinePhase("AfterState")
        client.receivePipeline.insertPhaseAfter(HttpReceivePipeline.After, afterState)
        // The receiver `this` is wrapped as the pipeline context, and `subject` is the
        // HttpResponse.
        client.receivePipeline.intercept(afterState) { handler(AfterStateContext(this), subject) }
    }
}
