/*
 * Adapts SessionStorage to KeyProvider for the read key; readKey throws IllegalStateException when
 * no key is stored, so callers can check hasKey first.
 */
package app.storage

import app.session2.SessionStorage

internal class PreferenceReadKeyProvider(private val preferences: SessionStorage) : KeyProvider {
    override suspend fun readKey() = preferences.getReadKey() ?: error("Missing read key.")
    override suspend fun writeKey(key: ByteArray) = preferences.saveReadKey(key)
    override suspend fun hasKey() = preferences.getReadKey() != null
}
