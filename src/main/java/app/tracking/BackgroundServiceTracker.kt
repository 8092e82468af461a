package app.tracking

import com.cyrelor.android.modules.logger.di.Log

/** Collects the metrics and attributes of one background operation and logs each as it is set. */
class BackgroundServiceTracker(val name: String) {
    val metrics = mutableMapOf<String, Long>()
    val attributes = mutableMapOf<String, String>()

    fun putMetric(key: String, value: Long) {
        metrics[key] = value
        Log.v("[TRACE] $name $key = $value")
    }

    fun putAttribute(key: String, value: String) {
        attributes[key] = value
        Log.v("[TRACE] $name $key = $value")
    }
}
