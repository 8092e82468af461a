package app.account2

/**
 * Reads the stored user key, or saves new user-key bytes.
 */
interface RemoteBlobStore {

    suspend fun getUserKey(): ByteArray?

    suspend fun saveUserKey(userKey: ByteArray)
}
