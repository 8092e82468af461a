/*
 * Adds a lookup by remote id, which may answer null, to AbstractUserWriter over User.
 */
package app.dao

import app.filesystem3.User

abstract class UserDao : AbstractUserWriter<User>() {
    abstract suspend fun getUserByRemoteId(remoteId: String): User?
}
