package app.filesystem

import app.account2.RemoteBlobStore
import app.crypto.BytesTransformer
import app.logging.api.withTrace
import authentication.AuthenticationManager
import java.util.UUID

/**
 * Creates a user key (or takes the given one), encrypts it with the current user's id and stores it
 * through the user key repository. Returns the plain key.
 */
class UserKeyCreator(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val cryptography: suspend () -> BytesTransformer,
    private val userKeyRepository: suspend () -> RemoteBlobStore
) : ParseTokenTask {
    override suspend fun parseToken(existingKey: String?): String =
        withTrace(
            initMessage = "[ACCOUNT] Creating user key...",
            completeMessage = "[ACCOUNT] User key created successfully.",
            errorMessage = "[ACCOUNT] Failed to create user key.",
        ) {
            val userId = authenticationManager().getUserId()
            // A given key is stored again as it is; only a null key gets a new random UUID string.
            val key = existingKey ?: UUID.randomUUID().toString()
            // Encrypted with the current user's id as partner; only the encrypted bytes are
            // stored.
            val encryptedBytes = with(cryptography()) { key.deriveKey(userId) }

            userKeyRepository().saveUserKey(encryptedBytes)
            // Returns the plain key, after saveUserKey has finished.
            key
        }
}
