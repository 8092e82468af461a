package app.work2

import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkInfo

/**
 * Detects whether the app is currently in the background.
 *
 * The app counts as being in the background whenever its process lifecycle
 * is not at least in the [Lifecycle.State.RESUMED] state.
 *
 * @return true if the app is in the background, false otherwise
 */
internal fun isAppInBackground(): Boolean =
    (ProcessLifecycleOwner.Companion).get().lifecycle.currentState
        .isAtLeast(Lifecycle.State.RESUMED).not()

/**
 * Retrieves the progress of a worker from its progress data.
 *
 * @receiver A `WorkInfo` object representing the current state of a background worker.
 * @return A float value representing the progress of the worker.
 * Returns 0.0f if no progress data is stored.
 */
internal fun WorkInfo.getWorkProgress(): Float {
    // The key must stay identical to the one setWorkProgress writes. A missing value reads as 0f.
    return progress.getFloat("WORK_INFO_OUTPUT_DATA_PROGRESS_KEY", 0f)
}

/**
 * If the app is in the background, we don't want to set the foreground info.
 * Otherwise, we set the foreground info to make sure the worker keeps running
 * until the work is completed.
 */
internal suspend fun CoroutineWorker.setForegroundIfNeeded() {
    // Checked first because on API 31 and above, moving to the foreground while in the background
    // can be rejected with ForegroundServiceStartNotAllowedException.
    if (isAppInBackground()) {
        return
    }

    // Only done above Android 11 (API 30)
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
        return
    }

    /**
     * To show a special notification indicating that it is still working/progressing,
     * [getForegroundInfo] is necessary.
     */
    setForeground(getForegroundInfo())
}

/**
 * Sets the progress of a worker by storing it in the worker's progress data.
 *
 * @param progress A float value representing the progress of the worker.
 */
internal suspend fun CoroutineWorker.setWorkProgress(progress: Float) {
    // Progress is stored as given, with no clamping to 0..1, and each call replaces the whole
    // progress Data.
    val outputData = Data.Builder()
        .putFloat(
            "WORK_INFO_OUTPUT_DATA_PROGRESS_KEY",
            progress,
        )
        .build()

    setProgress(outputData)
}
