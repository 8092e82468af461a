package standin

/*
 * Stands for the feature-flag service behind the Statsig SDK (com.statsig:android-sdk 4.44.1, the
 * real SDK, in the build), which cannot be had here. A small HTTP server on 127.0.0.1 serving the
 * two calls the SDK makes, with the request and response shapes of the SDK's own classes
 * (StatsigNetworkImpl, InitializeResponse, APIFeatureGate, APIDynamicConfig, LogEventData):
 * POST initialize answers the gates and experiments this stand-in holds for the request's user
 * (names hashed as the request's "hash" asks), and POST log_event keeps the events it is sent.
 * Nothing is on until a run turns it on ([setGate], [setExperiment], or the start command's
 * arguments, see StandIns).
 */

import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.zip.GZIPInputStream

class FlagStandIn {
    private val server = LoopbackServer("flag-stand-in", ::route)
    private val lock = Any()

    /** An experiment as the service answers it: its parameters, whether it holds the user, whether it runs. */
    private class Experiment(val value: Map<String, Any?>, val userInExperiment: Boolean, val active: Boolean)

    // (name, userID; null = every user) -> value; a user's own entry wins over every user's.
    private val gates = LinkedHashMap<Pair<String, String?>, Boolean>()
    private val experiments = LinkedHashMap<Pair<String, String?>, Experiment>()
    private val events = ArrayList<Map<String, Any?>>()

    /** The root the SDK takes as its api and eventLoggingAPI. */
    val apiUrl: String get() = "${server.baseUrl}/v1/"

    fun start(port: Int = 0): String {
        server.start(port)
        return apiUrl
    }

    fun stop() = server.stop()

    /** Turns the gate [name] on (or off) for [userId], or for every user when null. */
    fun setGate(name: String, on: Boolean = true, userId: String? = null) = synchronized(lock) {
        gates[name to userId] = on
    }

    /**
     * Runs the experiment [name] with the parameters [value]; [userInExperiment] says whether it
     * holds [userId] (every user when null).
     */
    fun setExperiment(
        name: String,
        value: Map<String, Any?> = emptyMap(),
        userInExperiment: Boolean = true,
        active: Boolean = true,
        userId: String? = null,
    ) = synchronized(lock) {
        experiments[name to userId] = Experiment(value, userInExperiment, active)
    }

    /** The events the SDK logged, in order, each as sent (eventName, metadata, user, time...). */
    val loggedEvents: List<Map<String, Any?>> get() = synchronized(lock) { events.toList() }

    private fun route(call: Call) {
        val endpoint = call.segments.lastOrNull()
        when {
            call.method == "POST" && endpoint == "initialize" -> initialize(call)
            call.method == "POST" && endpoint == "log_event" -> logEvent(call)
            else -> throw HttpFailure(404, "No such endpoint.")
        }
    }

    private fun initialize(call: Call) {
        val body = call.jsonObject()
        val userId = (body["user"] as? Map<*, *>)?.get("userID") as? String
        val hash = body["hash"] as? String ?: "sha256"
        if (hash !in setOf("sha256", "djb2", "none")) throw HttpFailure(400, "Unknown hash: $hash")
        val answer = synchronized(lock) {
            val featureGates = forUser(gates, userId).entries.associate { (name, on) ->
                hashed(name, hash) to mapOf(
                    "name" to hashed(name, hash), "value" to on, "rule_id" to if (on) "on" else "off",
                    "secondary_exposures" to emptyList<Any>(), "id_type" to "userID",
                )
            }
            val configs = forUser(experiments, userId).entries.associate { (name, experiment) ->
                hashed(name, hash) to mapOf(
                    "name" to hashed(name, hash), "value" to experiment.value,
                    "rule_id" to if (experiment.userInExperiment) "held" else "not held",
                    "group_name" to if (experiment.userInExperiment) "held" else null,
                    "secondary_exposures" to emptyList<Any>(), "undelegated_secondary_exposures" to emptyList<Any>(),
                    "is_device_based" to false, "is_user_in_experiment" to experiment.userInExperiment,
                    "is_experiment_active" to experiment.active, "explicit_parameters" to experiment.value.keys.toList(),
                )
            }
            mapOf(
                "feature_gates" to featureGates, "dynamic_configs" to configs, "layer_configs" to emptyMap<String, Any>(),
                "has_updates" to true, "hash_used" to hash, "time" to System.currentTimeMillis(),
                "derived_fields" to emptyMap<String, Any>(), "param_stores" to emptyMap<String, Any>(),
                "sdk_flags" to emptyMap<String, Any>(),
            )
        }
        call.respondJson(200, answer)
    }

    /** Every user's entries, then [userId]'s own over them. */
    private fun <T> forUser(entries: Map<Pair<String, String?>, T>, userId: String?): Map<String, T> {
        val out = LinkedHashMap<String, T>()
        entries.forEach { (key, value) -> if (key.second == null) out[key.first] = value }
        if (userId != null) entries.forEach { (key, value) -> if (key.second == userId) out[key.first] = value }
        return out
    }

    private fun logEvent(call: Call) {
        val bytes = if (call.header("Content-Encoding").equals("gzip", ignoreCase = true)) {
            GZIPInputStream(ByteArrayInputStream(call.body)).readAllBytes()
        } else {
            call.body
        }
        val body = StandInJson.parse(String(bytes, StandardCharsets.UTF_8)) as? Map<*, *>
            ?: throw HttpFailure(400, "A JSON object is expected.")
        val logged = (body["events"] as? List<*>)?.map { event ->
            (event as? Map<*, *>)?.entries?.associate { it.key.toString() to it.value }
                ?: throw HttpFailure(400, "An event is a JSON object.")
        } ?: throw HttpFailure(400, "No events.")
        synchronized(lock) { events += logged }
        call.respondJson(202, mapOf("success" to true))
    }

    companion object {
        /** A name as the SDK looks it up under [hash] (its Hashing: base64 SHA-256, or DJB2 as an unsigned number). */
        fun hashed(name: String, hash: String): String = when (hash) {
            "none" -> name
            "djb2" -> {
                var h = 0
                name.forEach { h = (h shl 5) - h + it.code }
                Integer.toUnsignedString(h)
            }
            else -> B64.std(MessageDigest.getInstance("SHA-256").digest(name.toByteArray(StandardCharsets.UTF_8)))
        }
    }
}
