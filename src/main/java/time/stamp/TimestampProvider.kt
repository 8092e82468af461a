package time.stamp

/**
 * Each method suspends; seconds come back as a decimal String, milliseconds as a Long.
 */
interface TimestampProvider {
    suspend fun timestampSeconds(): String

    suspend fun timestampMillis(): Long
}
