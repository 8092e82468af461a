/*
 * Suspending user calls; the verification email and the user read answer an OperationResult, while
 * create and update return nothing.
 */
package app.account

import app.result.OperationResult
import com.cyrelor.android.modules.network.domain.model.UserProfile

interface UserRemoteApi {
    suspend fun sendVerificationEmail(): OperationResult<Unit>

    suspend fun createUser(user: UserProfile)

    suspend fun getUser(userId: String): OperationResult<UserProfile>

    suspend fun updateUser(user: UserProfile)
}
