package time.stamp

import java.time.Clock
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * Date-times as the app keeps them: UTC, written as ISO-8601 with the offset.
 */
object IsoDateTime {

    @JvmStatic
    fun zone(): ZoneOffset = ZoneOffset.UTC

    @JvmStatic
    fun clock(): Clock = Clock.system(zone())

    @JvmStatic
    fun format(dateTime: OffsetDateTime): String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(dateTime)

    /**
     * Null when the text is not an ISO-8601 date-time with an offset.
     */
    @JvmStatic
    fun parse(text: String): OffsetDateTime? =
        try {
            OffsetDateTime.parse(text, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        } catch (e: DateTimeParseException) {
            null
        }
}
