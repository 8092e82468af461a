/*
 * One suspend call answering a nullable flow of nullable PelriLorEntry values.
 */
package app.filesystem

import app.filesystem3.PelriLorEntry
import kotlinx.coroutines.flow.Flow

interface AcquireTask {
   /**
    * Takes no arguments.
    */
   suspend fun acquire(): Flow<PelriLorEntry?>?
}
