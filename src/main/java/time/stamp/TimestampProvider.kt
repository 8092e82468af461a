package time.stamp

/**
 * The current time as epoch seconds or epoch milliseconds.
 */
interface TimestampProvider {

    suspend fun timestampSeconds(): String

    suspend fun timestampMillis(): Long
}
