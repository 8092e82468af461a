/*
 * Keeps one child per mutable record ID from a Dag2, and logs as an error the IDs that occurred
 * more than once.
 */
package app.records

import app.filesystem3.Dag2
import app.filesystem3.RecordEntry
import com.cyrelor.android.modules.logger.di.Log

fun Dag2.removeDuplicateRecords(): List<RecordEntry> {
    val occurrences = mutableMapOf<String, MutableList<RecordEntry>>()
    for (r in children) {
        occurrences.getOrPut(r.mutableRecordId) { mutableListOf() }.add(r)
    }
    // For children with IDs a, b, a, only a lands here and in the log.
    val duplicates = occurrences.filterValues { it.size > 1 }

    if (duplicates.isNotEmpty()) {
        val keys = duplicates.keys.joinToString(", ")
        val msg = "[FILE_OR_DIRECTORY_OPERATIONS] Ignoring duplicate mutable records with IDs=[$keys]."

        Log.e(msg)
    }

    // Only the first record seen for each mutable record ID is kept.
    return children.distinctBy { it.mutableRecordId }
}
