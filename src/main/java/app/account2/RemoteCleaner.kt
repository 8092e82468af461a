package app.account2

import app.filesystem3.AccountEntity
import app.result.OperationResult

/**
 * All account calls suspend; getAccounting refreshes first when asked to.
 */
interface RemoteCleaner {

    suspend fun deleteAccount(): OperationResult<Unit>

    suspend fun fetchLocalAccounting(): AccountEntity?

    suspend fun getAccounting(refresh: Boolean): AccountEntity?

    suspend fun refreshAccount(): Boolean
}
