package app.sync2

import app.filesystem3.MutableRecord2
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.DirectoryMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.FileMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.TrashMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.VolumeMutableRecord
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

    /** Whether the backend has the record with this id; needs no read key (nothing is decrypted). */
    suspend fun syncMutableRecord(mutableRecordId: String): OperationResult<Unit>

    /** Reads the records with these ids in one call, in the order given. */
    suspend fun getMutableRecords(mutableRecordIds: List<String>): OperationResult<List<MutableRecord2>>

    /** The volume record with this id; throws when it cannot be read or is another kind. */
    suspend fun getVolumeRecord(mutableRecordId: String): VolumeMutableRecord

    /** The record of the root volume stored on the device; throws when it cannot be read. */
    suspend fun getVolumeRecord(): VolumeMutableRecord

    /** The directory record with this id; throws when it cannot be read or is another kind. */
    suspend fun getDirectoryRecord(mutableRecordId: String): DirectoryMutableRecord

    /** The file record with this id; throws when it cannot be read or is another kind. */
    suspend fun getFileRecord(mutableRecordId: String): FileMutableRecord

    /** The trash record with this id; throws when it cannot be read or is another kind. */
    suspend fun getTrashRecord(mutableRecordId: String): TrashMutableRecord

    /**
     * Creates [created] and updates [updated] in one call, all encrypted with [key]; throws when
     * the backend refuses any of them (the others of the call may still be stored).
     */
    suspend fun saveMutableRecords(created: List<MutableRecord2>, updated: List<MutableRecord2>, key: ByteArray): List<MutableRecord2>
}

typealias MutableRecordRepository = MutableRecordSource
