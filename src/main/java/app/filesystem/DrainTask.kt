/*
 * One suspend call answering a flow whose UserSettings values may be null.
 */
package app.filesystem

import app.filesystem3.UserSettings
import kotlinx.coroutines.flow.Flow

interface DrainTask {
   /**
    * Takes no arguments.
    */
   suspend fun drain(): Flow<UserSettings?>
}
