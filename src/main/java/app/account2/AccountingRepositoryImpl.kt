/*
 * Keeps a locally stored account entity in step with remote services. getAccounting reads local
 * storage, refreshing first when asked or when nothing is stored. refreshAccount finds the remote
 * account id, fetches the account information and the data accounting, builds an AccountEntity and
 * saves it locally. Any missing piece logs a message and returns false before anything is written.
 */
package app.account2

import app.account.AccountingRemote
import app.account.UserRemoteApi
import app.result.getValueOrNull
import app.result.mapResult
import app.filesystem3.AccountEntity
import app.storage.AccountSource
import app.util.ByteEncoder
import authentication.AuthenticationManager
import com.cyrelor.android.modules.logger.di.Log

class AccountingRepositoryImpl(
    private val accountingLocalDataSource: suspend () -> AccountSource,
    private val accountingRemoteDataSource: suspend () -> AccountingRemote,
    private val authenticationManager: suspend () -> AuthenticationManager,
    private val userRemoteDataSource: suspend () -> UserRemoteApi
) : RemoteCleaner
{

    // The empty lambda turns any success value into Unit.
    override suspend fun deleteAccount() = accountingRemoteDataSource().deleteAccount().mapResult { }

    override suspend fun fetchLocalAccounting() = accountingLocalDataSource().getAccount()

    override suspend fun getAccounting(refresh: Boolean): AccountEntity?
    {
        if (refresh)
        {
            refreshAccount()
        }

        // When storage is empty, another refresh is tried and storage is read again (a second
        // attempt if refresh was true). Null comes back only if storage is still empty.
        val fetchedAccount = accountingLocalDataSource().getAccount()
            ?: (refreshAndFetchAccounting() ?: return null)

        return fetchedAccount
    }

    /**
     * Refreshes the logged-in user's account.
     *
     * @return Whether the account was successfully refreshed.
     */
    override suspend fun refreshAccount(): Boolean
    {
        Log.v("[ACCOUNT] Starting account refresh...")
        val accountId = authenticationManager().getUserId()

        // The id already stored locally is preferred, so the user lookup for the authenticated id
        // runs only when no entity is stored.
        val accountRemoteId = accountingLocalDataSource().getAccount()?.remoteId
            ?: userRemoteDataSource().getUser(accountId).getValueOrNull()?.accountId
            ?: run {
                Log.w("[ACCOUNT] Unable to refresh account: could not get account ID.")
                return false
            }

        val accountInformation = accountingRemoteDataSource().getAccount(
            accountRemoteId
        ).getValueOrNull() ?: run {
            Log.w("[ACCOUNT] Unable to refresh account: could not get account.")
            return false
        }

        val remoteAccount = accountingRemoteDataSource().getDataAccounting(accountRemoteId).getValueOrNull() ?: run {
            Log.w("[ACCOUNT] Unable to refresh account: could not get data accounting.")
            return false
        }

        // Both space fields are required, while null subscriptions count as having none.
        val accountEntity = AccountEntity(
            availableSpaceAmountInBytes = ByteEncoder.encode(
                accountInformation.availableSpaceAmountInGibiBytes ?: run {
                    Log.e("[ACCOUNT] Cannot convert network account to domain account because the available storage is missing.")
                    return false
                }
            ),
            hasSubscriptions = accountInformation.subscriptions?.isNotEmpty() ?: false,
            referralId = accountInformation.referralId,
            remoteId = accountRemoteId,
            usedSpaceAmountInBytes = remoteAccount.usedSpaceAmountInBytes ?: run {
                Log.e("[ACCOUNT] Cannot convert network account to domain account because the used storage is missing.")
                return false
            },
            userId = accountId
        )

        // Saving happens only after every required field was resolved, so a failed refresh never
        // writes a partial entity.
        accountingLocalDataSource().saveSingle(accountEntity)
        Log.v("[ACCOUNT] Completed account refresh.")

        return true
    }

    private suspend fun refreshAndFetchAccounting(): AccountEntity?
    {
        // The Boolean result is ignored; the caller gets whatever storage holds afterwards,
        // possibly null.
        refreshAccount()
        return accountingLocalDataSource().getAccount()
    }
}
