/*
 * Stores and reads the user key through SessionStorage; reading throws IllegalStateException when
 * no key is saved.
 */
package app.storage

import app.session2.SessionStorage

class UserKeyStoreImpl(
  private val preferences: SessionStorage,
) : UserKeyStore {
  override suspend fun getUserKey() = preferences.getUserKey()
    ?: error("Missing user key.")

  override suspend fun setUserKey(userKey: ByteArray) = preferences.saveUserKey(userKey)
}
