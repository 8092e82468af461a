package app.storage

/**
 * The user key kept on the device.
 */
interface UserKeyStore {
    suspend fun getUserKey(): ByteArray

    suspend fun setUserKey(userKey: ByteArray)
}
