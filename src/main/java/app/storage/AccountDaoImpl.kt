/*
 * Serves account reads by calling the suspend factory for a fresh WorkSource on every call and
 * delegating to it.
 */
package app.storage

import app.dao.WorkSource
import app.data2.SingleInstanceDaoBase
import app.filesystem3.AccountEntity

class AccountDaoImpl(
  private val accountDao: suspend () -> WorkSource<AccountEntity>,
) : SingleInstanceDaoBase<AccountEntity>(accountDao), AccountSource {
  override suspend fun getAccount() = accountDao().startWork()

  override suspend fun getAccountId() = accountDao().getStateFlow()
}
