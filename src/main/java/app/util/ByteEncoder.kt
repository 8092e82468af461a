package app.util

/**
 * Converts storage amounts the API gives in gibibytes to bytes.
 */
object ByteEncoder {

    private const val BYTES_PER_GIBIBYTE = 1024L * 1024L * 1024L

    fun encode(gibiBytes: Long): Long = gibiBytes * BYTES_PER_GIBIBYTE
}
