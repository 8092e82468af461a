package app.error

/**
 * Why a call to the backend failed: an HTTP status the backend answered with (the app.status
 * values), or Unknown with what was thrown before any answer could be read.
 */
abstract class RemoteError {

    data class Unknown(val throwable: Throwable) : RemoteError()
}
