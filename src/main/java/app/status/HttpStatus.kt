/*
 * Names the backend's non-success HTTP answers as one closed set of RemoteError values, so a
 * failed call can carry one in OperationResult.Failure through asFailure and callers can match it
 * with a when that covers every case. Every named status is a singleton, and only Other carries a
 * number.
 */
package app.status

import app.error.RemoteError

/**
 * An HTTP status the backend answered a request with, other than success. A 404 is a
 * [KeyMissingError]; a status with no name of its own is Other with its code.
 */
sealed class HttpStatus : RemoteError()

/**
 * Each named status is a data object: a single instance whose toString is its name, so it needs no
 * code field and is matched by type alone.
 */
data object MultipleChoices : HttpStatus()
data object MovedPermanently : HttpStatus()
data object Found : HttpStatus()
data object SeeOther : HttpStatus()
data object NotModified : HttpStatus()
data object UseProxy : HttpStatus()
data object SwitchProxy : HttpStatus()
data object TemporaryRedirect : HttpStatus()
data object PermanentRedirect : HttpStatus()
data object BadRequest : HttpStatus()
data object Unauthorized : HttpStatus()
data object PaymentRequired : HttpStatus()
data object Forbidden : HttpStatus()
data object MethodNotAllowed : HttpStatus()
data object NotAcceptable : HttpStatus()
data object ProxyAuthenticationRequired : HttpStatus()
data object RequestTimeout : HttpStatus()
data object Conflict : HttpStatus()
data object Gone : HttpStatus()
data object LengthRequired : HttpStatus()
data object PreconditionFailed : HttpStatus()
data object PayloadTooLarge : HttpStatus()
data object RequestURITooLong : HttpStatus()
data object UnsupportedMediaType : HttpStatus()
data object RequestedRangeNotSatisfiable : HttpStatus()
data object ExpectationFailed : HttpStatus()
data object UnprocessableEntity : HttpStatus()
data object Locked : HttpStatus()
data object FailedDependency : HttpStatus()
data object UpgradeRequired : HttpStatus()
data object TooManyRequests : HttpStatus()
data object RequestHeaderFieldTooLarge : HttpStatus()
data object InternalServerError : HttpStatus()
data object NotImplemented : HttpStatus()
data object BadGateway : HttpStatus()
data object ServiceUnavailable : HttpStatus()
data object GatewayTimeout : HttpStatus()
data object VersionNotSupported : HttpStatus()
data object VariantAlsoNegotiates : HttpStatus()
data object InsufficientStorage : HttpStatus()

/**
 * Two Other values are equal exactly when their codes are equal, so matching one status that has
 * no name means checking code, not just the type.
 */
data class Other(val code: Int) : HttpStatus()
