/*
 * Sends user operations to one of two suspend suppliers, calling the supplier again on every
 * operation. Sending a verification email and creating, fetching and updating users go to the
 * remote API. Looking up and deleting users go to the local session.
 */
package app.account2

import app.account.UserRemoteApi
import app.storage.UserSession
import com.cyrelor.android.modules.network.domain.model.UserProfile

internal class UserRepositoryImpl(
    private val userLocalDataSource: suspend () -> UserSession,
    private val userRemoteDataSource: suspend () -> UserRemoteApi,
) : RemoteProfileStore {

    override suspend fun resendVerificationEmail() =
        userRemoteDataSource()
            .sendVerificationEmail()

    override suspend fun saveUser(user: UserProfile) {
        userRemoteDataSource()
            .createUser(user)
    }

    override suspend fun getUser(id: String) =
        userRemoteDataSource()
            .getUser(id)

    override suspend fun findUser(id: String) =
        userLocalDataSource()
            .findUser(id)

    override suspend fun updateUser(user: UserProfile) {
        userRemoteDataSource()
            .updateUser(user)
    }

    /**
     * The single id is wrapped in a one-element list for the batch delete.
     */
    override suspend fun deleteUser(user: String) =
        userLocalDataSource()
            .deleteAll(listOf(user))
}
