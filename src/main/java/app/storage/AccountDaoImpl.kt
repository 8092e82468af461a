package app.storage

import app.dao.AccountDao
import app.data2.SingleInstanceDaoBase

class AccountDaoImpl(
  private val accountDao: suspend () -> AccountDao,
) : SingleInstanceDaoBase(accountDao), AccountSource {
  /**
   * Both getters pass DAO results through without null checks.
   */
  override suspend fun getAccount() = accountDao().getAccount()

  override suspend fun getAccountId() = accountDao().getAccountId()
}
