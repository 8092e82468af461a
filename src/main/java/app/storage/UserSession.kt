package app.storage

import app.data2.IdDao
import app.filesystem3.User

/**
 * Locally stored users, looked up by their remote id.
 */
interface UserSession : IdDao<User> {
    suspend fun findUser(userId: String): User?
}
