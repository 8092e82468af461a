package app.sync2

import app.filesystem3.MutableRecord2
import com.cyrelor.android.modules.tried.TriedFailureException

/**
 * Builds the changed records with [invocation] and saves them as updates under [readKey]. When the
 * backend refuses the write because a record changed meanwhile ([MutableRecordConflict]), the
 * records are built again from the new remote state and saved again, up to three attempts in all.
 */
suspend fun MutableRecordSource.runWithRetry(
    invocation: suspend () -> List<MutableRecord2>,
    readKey: ByteArray,
): List<MutableRecord2> {
    repeat(2) {
        try {
            return saveMutableRecords(emptyList(), invocation(), readKey)
        } catch (e: TriedFailureException) {
            if (e.error !is MutableRecordConflict) throw e
        }
    }
    return saveMutableRecords(emptyList(), invocation(), readKey)
}
