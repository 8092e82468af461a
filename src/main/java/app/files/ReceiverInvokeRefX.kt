/*
 * A suspending function object. Invoking it goes through callTarget to the wrapped step and passes
 * back whatever it returns.
 */
package app.files

import app.provider.ProviderModule

/** Bound reference to [ProviderModule.Step.invoke]. */
internal class ReceiverInvokeRefX(private val receiver: ProviderModule.Step) : suspend () -> Any? {
    suspend fun callTarget(): Any? = receiver.invoke()

    override suspend fun invoke(): Any? = callTarget()
}
