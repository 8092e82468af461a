/*
 * Maps lifecycle events from the host to callbacks. Creation runs initialisation, each resume
 * refreshes and then tracks, and all other events are ignored.
 */
package app.fileexplorer

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle

import com.cyrelor.android.modules.logger.di.Log

import ui.lifecycle.OnLifecycleEvent

@Composable
fun HandleLifecycleEvent(
    onInitialise: () -> Unit,
    onRefresh: () -> Unit,
    onTrackOnResume: () -> Unit
) {
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                Log.v("[FILE_OPERATION] HandleLifecycleEvent -> ON_CREATE")
                onInitialise()
            }

            Lifecycle.Event.ON_RESUME -> {
                Log.v("[FILE_OPERATION] HandleLifecycleEvent -> ON_RESUME")
                // Refresh runs before the tracking callback on every resume.
                onRefresh()
                onTrackOnResume()
            }

            else -> Unit
        }
    }
}
