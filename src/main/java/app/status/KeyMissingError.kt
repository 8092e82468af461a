package app.status

/**
 * A 404: what was asked for is missing. The body names why; a body naming no known reason gives
 * Unknown.
 */
sealed class KeyMissingError : HttpStatus() {
    data object DisseminationOngoing : KeyMissingError()
    data object NotEnoughPeers : KeyMissingError()
    data object Unreachable : KeyMissingError()
    data object Unknown : KeyMissingError()
}
