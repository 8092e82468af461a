package app.event

/**
 * An Event that reports a failure; errorCode is sent as the event's error label.
 */
interface ErrorEvent {
    val errorCode: String
}
