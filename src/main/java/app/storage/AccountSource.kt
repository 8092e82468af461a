package app.storage

import app.data2.SettingsWriter
import app.filesystem3.AccountEntity
import kotlinx.coroutines.flow.Flow

/**
 * The single stored account row; saving goes through [SettingsWriter.saveSingle].
 */
interface AccountSource : SettingsWriter<AccountEntity> {
    suspend fun getAccount(): AccountEntity?

    /**
     * Emits the stored account, and again on every change to it.
     */
    suspend fun getAccountId(): Flow<AccountEntity?>
}
