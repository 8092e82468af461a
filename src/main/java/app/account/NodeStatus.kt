/*
 * Turns an HTTP response into one of the app's status values. resolveStatus maps each listed 3xx,
 * 4xx and 5xx code to the status object of the same name. The exception is 404, whose body is read
 * as text and passed to parseStatus to choose a KeyMissingError reason. Any code not listed,
 * including every 1xx and 2xx code, becomes Other carrying the numeric code.
 */
package app.account

import app.status.BadGateway
import app.status.BadRequest
import app.status.Conflict
import app.status.ExpectationFailed
import app.status.FailedDependency
import app.status.Forbidden
import app.status.Found
import app.status.GatewayTimeout
import app.status.Gone
import app.status.InsufficientStorage
import app.status.InternalServerError
import app.status.KeyMissingError
import app.status.LengthRequired
import app.status.Locked
import app.status.MethodNotAllowed
import app.status.MovedPermanently
import app.status.MultipleChoices
import app.status.NotAcceptable
import app.status.NotImplemented
import app.status.NotModified
import app.status.Other
import app.status.PayloadTooLarge
import app.status.PaymentRequired
import app.status.PermanentRedirect
import app.status.PreconditionFailed
import app.status.ProxyAuthenticationRequired
import app.status.RequestHeaderFieldTooLarge
import app.status.RequestTimeout
import app.status.RequestURITooLong
import app.status.RequestedRangeNotSatisfiable
import app.status.SeeOther
import app.status.ServiceUnavailable
import app.status.SwitchProxy
import app.status.TemporaryRedirect
import app.status.TooManyRequests
import app.status.Unauthorized
import app.status.UnprocessableEntity
import app.status.UnsupportedMediaType
import app.status.UpgradeRequired
import app.status.UseProxy
import app.status.VariantAlsoNegotiates
import app.status.VersionNotSupported
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Compares the whole string against three reason codes, ignoring case. Nothing is trimmed, so a
 * body such as " unreachable" with a trailing newline falls through to Unknown, as does an empty
 * body. For example, "not_enough_peers" yields NotEnoughPeers.
 */
fun parseStatus(s: String) =
    when {
        s.equals(
            "DISSEMINATION_ONGOING",
            ignoreCase = true,
        ) ->
            KeyMissingError.DisseminationOngoing
        s.equals(
            "NOT_ENOUGH_PEERS",
            ignoreCase = true,
        ) -> KeyMissingError.NotEnoughPeers
        s.equals(
            "UNREACHABLE",
            ignoreCase = true,
        ) -> KeyMissingError.Unreachable
        else -> KeyMissingError.Unknown
    }

/**
 * Suspends only because the 404 branch reads the response body; every other branch looks at the
 * status alone and leaves the body unread. The return type is inferred from all branches, so
 * adding a branch that returns an unrelated type widens it.
 */
suspend fun resolveStatus(it: HttpResponse) =
    when (it.status) {
        HttpStatusCode.MultipleChoices -> MultipleChoices

        HttpStatusCode.MovedPermanently -> MovedPermanently

        HttpStatusCode.Found -> Found

        HttpStatusCode.SeeOther -> SeeOther

        HttpStatusCode.NotModified -> NotModified

        HttpStatusCode.UseProxy -> UseProxy

        HttpStatusCode.SwitchProxy -> SwitchProxy

        HttpStatusCode.TemporaryRedirect -> TemporaryRedirect

        HttpStatusCode.PermanentRedirect -> PermanentRedirect

        HttpStatusCode.BadRequest -> BadRequest

        HttpStatusCode.Unauthorized -> Unauthorized

        HttpStatusCode.PaymentRequired -> PaymentRequired

        HttpStatusCode.Forbidden -> Forbidden

        // The body of a 404 tells why the key is missing.
        HttpStatusCode.NotFound -> parseStatus(it.body<String>())

        HttpStatusCode.MethodNotAllowed -> MethodNotAllowed

        HttpStatusCode.NotAcceptable -> NotAcceptable

        HttpStatusCode.ProxyAuthenticationRequired -> ProxyAuthenticationRequired

        HttpStatusCode.RequestTimeout -> RequestTimeout

        HttpStatusCode.Conflict -> Conflict

        HttpStatusCode.Gone -> Gone

        HttpStatusCode.LengthRequired -> LengthRequired

        HttpStatusCode.PreconditionFailed -> PreconditionFailed

        HttpStatusCode.PayloadTooLarge -> PayloadTooLarge

        HttpStatusCode.RequestURITooLong -> RequestURITooLong

        HttpStatusCode.UnsupportedMediaType -> UnsupportedMediaType

        HttpStatusCode.RequestedRangeNotSatisfiable -> RequestedRangeNotSatisfiable

        HttpStatusCode.ExpectationFailed -> ExpectationFailed

        HttpStatusCode.UnprocessableEntity -> UnprocessableEntity

        HttpStatusCode.Locked -> Locked

        HttpStatusCode.FailedDependency -> FailedDependency

        HttpStatusCode.UpgradeRequired -> UpgradeRequired

        HttpStatusCode.TooManyRequests -> TooManyRequests

        HttpStatusCode.RequestHeaderFieldTooLarge -> RequestHeaderFieldTooLarge

        HttpStatusCode.InternalServerError ->
            InternalServerError

        HttpStatusCode.NotImplemented -> NotImplemented

        HttpStatusCode.BadGateway -> BadGateway

        HttpStatusCode.ServiceUnavailable -> ServiceUnavailable

        HttpStatusCode.GatewayTimeout -> GatewayTimeout

        HttpStatusCode.VersionNotSupported -> VersionNotSupported

        HttpStatusCode.VariantAlsoNegotiates -> VariantAlsoNegotiates

        // Codes outside this table, such as 200 or 418, reach the else branch and keep their raw
        // number. For example, a 418 response yields Other(418).
        HttpStatusCode.InsufficientStorage -> InsufficientStorage

        else -> Other(it.status.value)
    }
