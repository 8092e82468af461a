/*
 * Holds an event's session id, timestamp and optional extra string keys.
 */
package events

data class EventMetadata(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, String> = emptyMap(),
)
