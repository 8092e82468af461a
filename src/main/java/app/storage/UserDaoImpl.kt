/*
 * Looks users up by remote id through a UserDao created by the suspend factory per call.
 */
package app.storage

import app.dao.UserDao
import app.data2.BaseIdDao
import app.filesystem3.User

class UserDaoImpl(
  private val userDao: suspend () -> UserDao,
) : BaseIdDao<User>(userDao), UserSession {
  override suspend fun findUser(userId: String) = userDao().getUserByRemoteId(userId)
}
