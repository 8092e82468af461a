/*
 * View mode settings as a flow that may emit null, plus a suspending insert answering a Long.
 */
package app.dao

import app.filesystem3.ViewModeSettings
import kotlinx.coroutines.flow.Flow

abstract class PresentationDao {
    abstract fun observePresentation(): Flow<ViewModeSettings?>

    abstract suspend fun insertEntity(settings: ViewModeSettings): Long
}
