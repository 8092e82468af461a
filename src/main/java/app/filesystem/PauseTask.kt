/*
 * One suspend call answering a flow of nullable sorting rules.
 */
package app.filesystem

import app.filesystem3.FileSorting
import kotlinx.coroutines.flow.Flow

interface PauseTask {
   /**
    * Takes no arguments.
    */
   suspend fun pause(): Flow<FileSorting.SortingRule?>
}
