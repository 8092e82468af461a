package app.storage

import app.dao.UserDao
import app.data2.BaseIdDao

class UserDaoImpl(
  private val userDao: suspend () -> UserDao,
) : BaseIdDao(userDao), UserSession {
  /**
   * Passes the DAO result straight through; no null check is done here.
   */
  override suspend fun findUser(userId: String) = userDao().findUser(userId)
}
