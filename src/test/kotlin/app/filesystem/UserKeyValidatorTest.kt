/*
 * validate runs UserKeyCreator.parseToken on a passphrase and then
 * UserKeyValidatorImpl.validateUserKey. The two share one CryptoService, one AuthenticationManager
 * and the keys stub, whose userKey field is set only by saveUserKey. The manager reads its session
 * from a stub store whose id token names user u1. The users stub answers with the profile field, a
 * Success holding the encrypted read key until a test swaps in a Failure.
 */
package app.filesystem

import app.account.UserRemoteApi
import app.account2.RemoteBlobStore
import app.crypto.CryptoService
import app.encoding.toBase64
import app.filesystem3.AuthSession
import app.json.MoshiFactory
import app.result.OperationResult
import app.status.KeyMissingError
import app.storage.AuthenticationSource
import authentication.AuthenticationManager
import com.cyrelor.android.modules.network.domain.model.UserData
import com.cyrelor.android.modules.network.domain.model.UserProfile
import java.time.OffsetDateTime
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The passphrase check of onboarding: the user key a passphrase gives must open the profile's read key. */
class UserKeyValidatorTest {
    private val crypto = CryptoService()
    /**
     * Only the middle part carries data: unpadded base64url JSON with sub u1, the user the key is
     * derived for.
     */
    private val idToken = "h." + Base64.getUrlEncoder().withoutPadding().encodeToString("""{"sub":"u1"}""".toByteArray()) + ".s"
    private val store = object : AuthenticationSource {
        override suspend fun getAuthentication() =
            AuthSession("t", AuthSession.AuthProvider.ZITADEL, OffsetDateTime.now().plusHours(1), "r", "Bearer", idToken)
        override suspend fun hasAuthentication() = true
        override suspend fun getAuthenticationState(): String? = null
        override suspend fun saveAuthenticationState(authState: String) = Unit
        override suspend fun saveAuthentication(authentication: AuthSession) = Unit
        override suspend fun setToken(token: String?) = Unit
    }
    /**
     * Sign-in calls error if reached, so the manager works only from the stored session.
     */
    private val manager = AuthenticationManager({ error("no sign-in") }, { store }, { MoshiFactory.moshi.get().adapter(UserData::class.java) })
    private var userKey: ByteArray? = null
    private val keys = object : RemoteBlobStore {
        override suspend fun getUserKey() = userKey
        override suspend fun saveUserKey(userKey: ByteArray) { this@UserKeyValidatorTest.userKey = userKey }
    }
    // The workspace's read key, encrypted with the key of the passphrase "right" and kept Base64 in the profile.
    private val readKey = with(crypto) { crypto.generateKey().encrypt("right".deriveKey("u1")) }.toBase64()
    /**
     * A var so a test can replace it; each test gets a fresh instance, so the change does not
     * carry over.
     */
    private var profile: OperationResult<UserProfile> = OperationResult.Success(UserProfile(readKey, null, userId = "u1"))
    private val users = object : UserRemoteApi {
        override suspend fun sendVerificationEmail() = OperationResult.Success(Unit)
        override suspend fun createUser(user: UserProfile) = Unit
        override suspend fun getUser(userId: String) = profile
        override suspend fun updateUser(user: UserProfile) = Unit
    }

    private fun validate(passphrase: String) = runBlocking {
        UserKeyCreator({ manager }, { crypto }, { keys }).parseToken(passphrase)
        UserKeyValidatorImpl({ manager }, { crypto }, { keys }, { users }).validateUserKey()
    }

    @Test
    fun theRightPassphraseIsValidAndAnotherIsWrong() {
        assertEquals(PassphraseValidator.ValidationResult.Valid, validate("right"))
        // The key derived from "wrong" does not open the read key, which gives WrongPassphrase.
        assertEquals(PassphraseValidator.ValidationResult.Invalid.WrongPassphrase, validate("wrong"))
    }

    @Test
    fun aMissingProfileMeansAMissingUserKey() {
        profile = OperationResult.Failure(KeyMissingError.Unknown)
        // A failed profile fetch gives MissingUserKey even with the right passphrase.
        assertEquals(PassphraseValidator.ValidationResult.Invalid.MissingUserKey, validate("right"))
    }
}
