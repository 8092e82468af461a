package app.pelrilor.ui

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import com.cyrelor.android.modules.logger.di.Log
import ui.lifecycle.OnLifecycleEvent

/**
 * Calls [onInitialise] when the lifecycle is created, and [onRefresh]
 * followed by [onTrackOnResume] each time it resumes.
 */
@Composable
fun HandleLifecycleEvent(
    onInitialise: () -> Unit,
    onRefresh: () -> Unit,
    onTrackOnResume: () -> Unit
) {
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                Log.i("[FILE_OPERATION] Photo Backup Screen - ON_CREATE triggered.")
                // ON_CREATE fires once per lifecycle, so initialisation never repeats here.
                onInitialise()
            }
            Lifecycle.Event.ON_RESUME -> {
                // Runs on every resume, including the first one after creation. Refresh always
                // runs before tracking.
                onRefresh()
                onTrackOnResume()
            }
            else -> {}
        }
    }
}
