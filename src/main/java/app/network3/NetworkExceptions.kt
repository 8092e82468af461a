/*
 * Builds a SocketTimeoutException that keeps the given cause attached.
 */
package app.network3

import java.net.SocketTimeoutException

internal fun timeoutException(message: String, cause: Throwable?) = SocketTimeoutException(message).apply {
    initCause(cause)
}
