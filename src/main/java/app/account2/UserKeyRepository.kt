/*
 * Implements RemoteBlobStore by passing user key reads and writes to the UserKeyStore the suspend
 * factory returns on each call.
 */
package app.account2

import app.storage.UserKeyStore

class UserKeyRepository(
    val userKeyLocalDataSource: suspend () -> UserKeyStore
) : RemoteBlobStore {
    override suspend fun getUserKey() = userKeyLocalDataSource().getUserKey()

    override suspend fun saveUserKey(userKey: ByteArray) {
        userKeyLocalDataSource().setUserKey(userKey)
    }
}
