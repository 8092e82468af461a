/*
 * Suspending trash calls over a TrashEntity; refreshing needs a Context from the caller.
 */
package app.account2

import android.content.Context

import app.filesystem3.Dag2
import app.filesystem3.MutableRecord2
import app.filesystem3.TrashEntity

/**
 * createTrash takes two separate byte arrays besides the trash dag.
 */
interface RemoteKeyStore {

    suspend fun getTrash(): TrashEntity

    /**
     * Answers a pair of the trash dag and its trash mutable record, in that order, so callers read
     * the dag from first and the record from second.
     */
    suspend fun createTrash(
        trashDag: Dag2.TrashDag,
        mutableRecordKey: ByteArray,
        trashDagKey: ByteArray
    ): Pair<Dag2.TrashDag, MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.TrashMutableRecord>

    suspend fun refreshTrash(context: Context)
}
