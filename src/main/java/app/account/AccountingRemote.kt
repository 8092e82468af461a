/*
 * Suspending account calls that each answer an OperationResult around the requested value; the two
 * reads are keyed by account id.
 */
package app.account

import app.result.OperationResult
import com.cyrelor.android.modules.network.domain.model.Account
import com.cyrelor.android.modules.network.domain.model.DataAccounting

interface AccountingRemote {
    suspend fun deleteAccount(): OperationResult<String>

    suspend fun getDataAccounting(accountId: String): OperationResult<DataAccounting>

    suspend fun getAccount(accountId: String): OperationResult<Account>
}
