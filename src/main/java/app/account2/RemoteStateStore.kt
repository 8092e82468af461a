package app.account2

import app.filesystem3.PelriLorEntry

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
}
