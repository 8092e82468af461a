package app.filesystem

import app.logging.api.withTrace as traced

/**
 * withTrace under the other names this package's use cases give its start, end and error
 * messages. A call with positional messages resolves to app.logging.api.withTrace, which the files
 * import; only a call naming these parameters reaches this one, which hands the named messages on.
 */
suspend fun <R> withTrace(
    start: String? = null, attempt: String? = null, trace: String? = null, startMessage: String? = null,
    message: String? = null, operationMessage: String? = null, initMessage: String? = null,
    logIntent: String? = null, traceStartMessage: String? = null, startTraceMessage: String? = null,
    requestStartLog: String? = null, invoking: String? = null,
    success: String? = null, doOnSuccess: String? = null, successMessage: String? = null,
    completeMessage: String? = null, logSuccess: String? = null, traceEndMessage: String? = null,
    successTraceMessage: String? = null, requestSuccessfulLog: String? = null,
    failure: String? = null, doOnFailure: String? = null, errorMessage: String? = null,
    logFailure: String? = null, traceErrorMessage: String? = null, failureTraceMessage: String? = null,
    requestFailedLog: String? = null, error: String? = null,
    block: suspend () -> R
): R = traced(
    listOfNotNull(start, attempt, trace, startMessage, message, operationMessage, initMessage, logIntent,
        traceStartMessage, startTraceMessage, requestStartLog, invoking).firstOrNull() ?: "Start",
    listOfNotNull(success, doOnSuccess, successMessage, completeMessage, logSuccess, traceEndMessage,
        successTraceMessage, requestSuccessfulLog).firstOrNull() ?: "End",
    listOfNotNull(failure, doOnFailure, errorMessage, logFailure, traceErrorMessage, failureTraceMessage,
        requestFailedLog, error).firstOrNull() ?: "Failure",
    block
)

/**
 * The receiver form: the receiver is the start message.
 */
suspend fun <R> String.withTrace(completionMessage: String, errorMessage: String, block: suspend () -> R): R =
    traced(this, completionMessage, errorMessage, block)
