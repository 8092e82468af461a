package app.data2

/**
 * Saves the single row of a one-row table.
 */
interface SettingsWriter<T> {
    suspend fun saveSingle(item: T): Any?
}
