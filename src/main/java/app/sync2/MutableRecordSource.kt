package app.sync2

import app.filesystem3.MutableRecord2
import app.result.OperationResult

/**
 * Mutable records on the backend, encrypted with the workspace read key on the way out and
 * decrypted with it on the way in.
 */
interface MutableRecordSource {
    /** Reads the record with this id. */
    suspend fun getMutableRecord(mutableRecordId: String): OperationResult<MutableRecord2>

    /** Creates a record that does not exist yet, encrypted with [key]; throws when refused. */
    suspend fun createMutableRecord(mutableRecord: MutableRecord2, key: ByteArray): MutableRecord2

    /**
     * Replaces the stored version of the record; [mutableRecord]'s previousContentIdHash must name
     * the stored version's contentIdHash, or the backend refuses it and this throws.
     */
    suspend fun updateMutableRecord(mutableRecord: MutableRecord2, key: ByteArray): MutableRecord2

    /** Reads the record with this id from the backend again. */
    suspend fun syncMutableRecord(mutableRecordId: String): OperationResult<MutableRecord2>
}

typealias MutableRecordRepository = MutableRecordSource
