package app.db

import java.time.OffsetDateTime
import time.stamp.IsoDateTime

/**
 * Date-time columns are TEXT holding ISO-8601 with the offset.
 */
class Converters {
    fun fromOffsetDateTime(dateTime: OffsetDateTime?): String? = dateTime?.let { IsoDateTime.format(it) }

    fun toOffsetDateTime(text: String?): OffsetDateTime? = text?.let { IsoDateTime.parse(it) }
}
