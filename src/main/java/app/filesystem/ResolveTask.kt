/*
 * Declares one suspending call that yields a flow of nullable view modes.
 */
package app.filesystem

import app.filesystem3.ViewModeSettings
import kotlinx.coroutines.flow.Flow

interface ResolveTask {
   /**
    * Takes no arguments.
    */
   suspend fun resolve(): Flow<ViewModeSettings.ViewMode?>
}
