/*
 * Copies preference entries, keeping all keys when keys is null, and turns each Set value into a
 * List.
 */
package app.prefs

import android.content.SharedPreferences

internal class PreferenceSnapshot(
    val prefs: SharedPreferences,
    val keys: Set<String>?,
) {
    fun snapshot(): Map<String, Any?> =
        prefs.all
            .filter { entry -> keys?.contains(entry.key) ?: true }
            .mapValues { entry -> if (entry.value is Set<*>) (entry.value as Set<*>).toList() else entry.value }
}
