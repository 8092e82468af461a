package app.account2

import app.result.OperationResult
import app.filesystem3.User

import com.cyrelor.android.modules.network.domain.model.UserProfile

/**
 * Suspending profile calls; the id variants address one profile, the others take a whole
 * UserProfile.
 */
interface RemoteProfileStore {

    suspend fun deleteUser(user: String)

    suspend fun resendVerificationEmail(): OperationResult<Unit>

    suspend fun getUser(id: String): OperationResult<UserProfile>

    suspend fun saveUser(user: UserProfile)

    suspend fun updateUser(user: UserProfile)

    /** The user stored on the device with this id, or null. */
    suspend fun findUser(id: String): User?
}
