package com.mixpanel.android.mpmetrics

/*
 * Stands for Mixpanel's Android SDK (com.mixpanel.android:mixpanel-android, not served by the
 * registry): the product-analytics client, one instance per project token. Only what the app
 * calls: getInstance, identify, registerSuperProperties(Once), flush and track. Nothing is sent;
 * each instance keeps what it is given (the identified user, the super properties, the tracked
 * events with their properties, the flushes) for the reports it would send.
 */

import android.content.Context
import org.json.JSONObject

class MixpanelAPI private constructor(val token: String) {

    /** The id events are attributed to; null until identify. */
    @Volatile
    var distinctId: String? = null
        private set

    /** The properties attached to every event sent after they are registered. */
    val superProperties = JSONObject()

    /** Each tracked event's name and properties, in order. */
    val tracked: MutableList<Pair<String, JSONObject>> = java.util.Collections.synchronizedList(mutableListOf())

    @Volatile
    var flushes: Int = 0
        private set

    fun identify(distinctId: String) {
        this.distinctId = distinctId
    }

    fun registerSuperProperties(superProperties: JSONObject) = synchronized(this.superProperties) {
        superProperties.keys().forEach { this.superProperties.put(it, superProperties.get(it)) }
    }

    /** Unlike registerSuperProperties, keeps a property already registered. */
    fun registerSuperPropertiesOnce(superProperties: JSONObject) = synchronized(this.superProperties) {
        superProperties.keys().forEach { if (!this.superProperties.has(it)) this.superProperties.put(it, superProperties.get(it)) }
    }

    fun flush() {
        flushes++
    }

    fun track(eventName: String, properties: JSONObject?) {
        tracked += eventName to JSONObject((properties ?: JSONObject()).toString())
    }

    companion object {
        private val instances = mutableMapOf<String, MixpanelAPI>()

        /** The instance for the project [token], created on first use. */
        @JvmStatic
        fun getInstance(context: Context, token: String, trackAutomaticEvents: Boolean): MixpanelAPI =
            synchronized(instances) { instances.getOrPut(token) { MixpanelAPI(token) } }
    }
}
