/*
 * Implements a logout task that records in session storage that the photo backup onboarding has
 * been completed, inside start, end and error trace messages.
 */
package app.filesystem

import app.logging.api.withTrace
import app.session2.SessionStorage

/**
 * Marks that the photo backup onboarding user experience has been completed.
 */
class PelriLorOnboardingStore(
    private val preferences: suspend () -> SessionStorage,
) : LogoutTask {
    override suspend fun logout() =
        withTrace(
            traceStartMessage = "[PHOTO_BACKUP] Marking Photo Backup first time user experience as completed",
            traceEndMessage = "[PHOTO_BACKUP] Successfully marked Photo Backup first time user experience as completed",
            traceErrorMessage = "[PHOTO_BACKUP] Failed to mark Photo Backup first time user experience as completed",
        ) {
            // The storage is obtained from the factory only when logout runs, so creating the task
            // never touches it.
            preferences().setPelriLorOnboardingCompleted()
        }
}
