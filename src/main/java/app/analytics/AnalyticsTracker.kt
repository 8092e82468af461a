package app.analytics

import analyticsdi.analyticsInitializerKey
import app.event.AnalyticsEventTracker
import app.event.Event
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.CancellationException

/**
 * The app's tracker: each call goes to every AnalyticsEventTracker registered under
 * analyticsInitializerKey, in registration order. A tracker that fails is logged and the others
 * still run.
 */
object AnalyticsTracker : AnalyticsEventTracker {

    override suspend fun setUserProperties() = each { setUserProperties() }

    override suspend fun setSuperProperties() = each { setSuperProperties() }

    override suspend fun resetUser() = each { resetUser() }

    override suspend fun resetSession() = each { resetSession() }

    override suspend fun track(event: Event) = each { track(event) }

    private suspend fun each(call: suspend AnalyticsEventTracker.() -> Unit) {
        val registry = analyticsInitializerKey()
        val trackers = synchronized(registry) { registry.values.filterIsInstance<AnalyticsEventTracker>() }
        trackers.forEach { tracker ->
            try {
                tracker.call()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("[ANALYTICS] ${tracker::class.simpleName} failed.", e)
            }
        }
    }
}
