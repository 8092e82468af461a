/*
 * A WorkOperation adding a suspending lookup of a nullable User by remote id.
 */
package app.dao

import app.filesystem3.User

abstract class StringWorkBase : WorkOperation() {
    abstract suspend fun getUserByRemoteId(remoteId: String): User?
}
