package app.logging.api

/**
 * [withTrace] under the parameter names some use cases give it: [done] is the end message.
 */
suspend fun <R> tracedOperation(
    start: String = "Start",
    done: String = "End",
    error: String = "Failure",
    block: suspend () -> R
): R = withTrace(start, done, error, block)
