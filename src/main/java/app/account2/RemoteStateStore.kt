package app.account2

import app.filesystem3.PelriLorEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Suspending state calls; enabled and cellular upload are set separately, and save stores one
 * backup entry.
 */
interface RemoteStateStore {

    suspend fun resetPelriLorSettings()

    suspend fun getPelriLorEnabled(): Boolean?

    suspend fun getPelriLorSettings(): PelriLorEntry?

    suspend fun savePelriLorSettings(settings: PelriLorEntry)

    suspend fun setPelriLorEnabled(enabled: Boolean)

    suspend fun setCellularUploadEnabled(enabled: Boolean)

    /** The stored settings, again on every change; null while none are stored. */
    fun load(): Flow<PelriLorEntry?>

    /** The stored settings on every change, skipping the times none are stored. */
    fun getPelriLorEntries(): Flow<PelriLorEntry> = load().filterNotNull()
}
