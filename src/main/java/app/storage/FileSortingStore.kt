package app.storage

import app.data2.SettingsWriter
import app.filesystem3.FileSorting
import kotlinx.coroutines.flow.Flow

/**
 * The stored file sorting, observed, or saved through [SettingsWriter.saveSingle].
 */
interface FileSortingStore : SettingsWriter<FileSorting> {
    suspend fun fileSorting(): Flow<FileSorting?>
}
