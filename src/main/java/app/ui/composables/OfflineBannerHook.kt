/*
 * Connects the offline banner to connection state. rememberOfflineBannerManager keeps one
 * OfflineBannerController per Context and resets it when the state becomes Available.
 * UseOfflineBanner collects the controller's visibility flow and hands content the flag plus a
 * dismiss callback.
 */
package app.ui.composables

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.connectivity.ConnectionDataStore.ConnectionState as ConnectivityObserverStatus
import app.connectivity.OfflineBannerController
import prefs.preferences
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.launch

@Composable
fun UseOfflineBanner(
    offlineBannerManager: OfflineBannerController = rememberOfflineBannerManager(),
    content: @Composable (hasVisibleContent: Boolean, onDismiss: () -> Unit) -> Unit
) {
    val bannerState by offlineBannerManager.isBannerVisibleFlow.collectAsState(false)
    val scope = rememberCoroutineScope()
    val hasVisibleContent = bannerState

    // The dismiss lambda runs dismissBanner inside scope.launch so a plain click callback can
    // start it. Pending work is cancelled when UseOfflineBanner leaves the composition.
    content(hasVisibleContent) {
        scope.launch {
            offlineBannerManager.dismissBanner()
        }
    }
}

@Composable
fun rememberOfflineBannerManager(
    context: Context = LocalContext.current
): OfflineBannerController {
    val manager = remember(context) { OfflineBannerController(context, ::preferences) }
    val preferencesState by manager.connectionStateFlow.collectAsState(ConnectivityObserverStatus.Unknown)
    // The effect is keyed on the collected state, so it reruns only when the value changes. Each
    // change to Available calls resetBanner once.
    LaunchedEffect(preferencesState) {
        Log.v("Connection state changed: $preferencesState and reset dismissed state")
        if (preferencesState == ConnectivityObserverStatus.Available) {
            manager.resetBanner()
        }
    }
    return manager
}
