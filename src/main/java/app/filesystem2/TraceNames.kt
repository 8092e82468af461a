package app.filesystem2

import app.logging.api.withTrace as traced

/**
 * withTrace under the names this package's file helpers give its messages; a call with positional
 * messages resolves to app.logging.api.withTrace.
 */
suspend fun <R> withTrace(started: String, success: String, error: String, block: suspend () -> R): R =
    traced(started, success, error, block)
