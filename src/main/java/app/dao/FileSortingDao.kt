/*
 * Reads the file sorting as a flow that may emit null; inserting answers a Long.
 */
package app.dao

import app.filesystem3.FileSorting
import app.filesystem3.SingleInstanceEntity
import kotlinx.coroutines.flow.Flow

abstract class FileSortingDao {
    abstract fun observeFileSorting(): Flow<FileSorting?>

    abstract suspend fun insertEntity(entity: SingleInstanceEntity): Long
}
