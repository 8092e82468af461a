package app.filesystem3

import java.time.OffsetDateTime

/**
 * When and on which device a record was last changed.
 */
data class ChangeStamp(
    val deviceId: Long,
    val lastModified: OffsetDateTime,
    val remoteId: String,
)
