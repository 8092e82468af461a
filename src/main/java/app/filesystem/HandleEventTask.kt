/*
 * Declares one suspend call taking a view mode and returning nothing.
 */
package app.filesystem

import app.filesystem3.ViewModeSettings

interface HandleEventTask {
   /**
    * Receives one ViewModeSettings.ViewMode.
    */
   suspend fun handle(viewMode: ViewModeSettings.ViewMode)
}
