/*
 * Checks the stored user key by fetching the user's profile and trying to decrypt the profile's
 * encrypted read key with that key. Each outcome is mapped to a
 * PassphraseValidator.ValidationResult. Control goes from user id, to stored encrypted user key,
 * to remote profile, then to decryption. Each early exit returns an Invalid variant through
 * return@withTrace, and only a decryption that completes without throwing yields Valid.
 */
package app.filesystem

import app.account.UserRemoteApi
import app.account2.RemoteBlobStore
import app.crypto.BytesTransformer
import authentication.AuthenticationManager
import app.result.OperationResult
import app.encoding.decodeBase64
import com.cyrelor.android.modules.logger.di.Log
import app.logging.api.withTrace
import app.status.KeyMissingError
import java.util.concurrent.CancellationException
import javax.crypto.AEADBadTagException

class UserKeyValidatorImpl(
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val cryptography: suspend () -> BytesTransformer,
    private val userKeyRepository: suspend () -> RemoteBlobStore,
    private val userRemoteDataSource: suspend () -> UserRemoteApi,
) : PassphraseValidator {

    override suspend fun validateUserKey(): PassphraseValidator.ValidationResult = withTrace(
        start = "[AUTHENTICATION] Validating user key",
        success = "[AUTHENTICATION] User key validated",
        failure = "[AUTHENTICATION] Failed to validate user key"
    ) {
        val userId = authenticationManager().getUserId()
        // The !! throws if no user key is stored, and that exception is not caught here because it
        // happens before the try block.
        val encryptedUserKey = userKeyRepository().getUserKey()!!
        // A failed profile fetch maps KeyMissingError to MissingUserKey and any other error to
        // UnknownError, so decryption is never reached.
        val userProfile = when (val result = userRemoteDataSource().getUser(userId)) {
            is OperationResult.Success -> result.value
            is OperationResult.Failure -> return@withTrace when (result.error) {
                is KeyMissingError -> PassphraseValidator.ValidationResult.Invalid.MissingUserKey
                else -> PassphraseValidator.ValidationResult.Invalid.UnknownError
            }
        }
        Log.v("[AUTHENTICATION] Fetched user profile for user Id $userId.")
        try {
            val encryptedReadKey =
                userProfile.encryptedReadKey ?: run {
                    Log.e("[AUTHENTICATION] Cannot validate user key because the user profile has no read key.")
                    return@withTrace PassphraseValidator.ValidationResult.Invalid.UnknownError
                }
            // The decrypted bytes are discarded, because only whether decryption throws matters.
            with(cryptography()) { encryptedReadKey.decodeBase64().decryptWithUserKey(encryptedUserKey) }
        } catch (e: Throwable) {
            // Cancellation is rethrown so that coroutine cancellation is not turned into a
            // validation result.
            if (e is CancellationException) {
                throw e
            } else if (e is AEADBadTagException) {
                return@withTrace PassphraseValidator.ValidationResult.Invalid.WrongPassphrase
            }
            return@withTrace PassphraseValidator.ValidationResult.Invalid.UnknownError
        }
        Log.v("[AUTHENTICATION] User key is valid.")
        PassphraseValidator.ValidationResult.Valid
    }
}
