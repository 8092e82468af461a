/*
 * Provides the photo backup settings as a flow. acquire calls the store factory and returns what
 * load gives, inside withTrace.
 */
package app.filesystem

import app.account2.RemoteStateStore
import app.filesystem3.PelriLorEntry
import app.logging.api.withTrace
import kotlinx.coroutines.flow.Flow

internal class PelriLorSettingsFlowProvider(
    private val pelriLorSettingsRepository: suspend () -> RemoteStateStore,
) : AcquireTask {

    /**
     * There are two nullable layers here: the flow itself may be null, and each entry it emits may
     * be null.
     */
    override suspend fun acquire(): Flow<PelriLorEntry?>? = withTrace(
        "[PHOTO_BACKUP] Getting photo backup settings flow",
        "[PHOTO_BACKUP] Successfully retrieved photo backup settings flow",
        "[PHOTO_BACKUP] Failed to retrieve photo backup settings flow"
    ) {
        pelriLorSettingsRepository().load()
    }
}
