/*
 * Answers load with the onboarding-completed flag read from SessionStorage, which the suspend
 * factory supplies on each call. The check runs inside withTrace with photo backup messages.
 */
package app.filesystem

import app.logging.api.withTrace
import app.session2.SessionStorage

public class PelriLorOnboardingChecker(
    private val preferences: suspend () -> SessionStorage,
) : LoadSessionTask {
    override suspend fun load(): Boolean = withTrace(
        startMessage = "[PHOTO_BACKUP] Checking if Photo Backup first time user experience is completed",
        successMessage = "[PHOTO_BACKUP] Successfully checked if Photo Backup first time user experience is completed",
        errorMessage = "[PHOTO_BACKUP] Failed to check if Photo Backup first time user experience is completed",
    ) {
        preferences().isPelriLorOnboardingCompleted()
    }
}
