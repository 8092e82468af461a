package app.storage

/**
 * The workspace read key kept on the device.
 */
interface KeyProvider {
    suspend fun readKey(): ByteArray

    suspend fun writeKey(key: ByteArray)

    suspend fun hasKey(): Boolean
}
