package app.filesystem

import app.dag.DagRepository
import app.filesystem3.Dag2.VersionedDag
import app.filesystem3.MutableRecord2
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.DirectoryMutableRecord
import app.result.unwrap
import app.sync2.MutableRecordSource

/**
 * The records a directory depends on: the record of every entry its DAG lists, and, for each
 * directory among them, the records that directory depends on in turn.
 */
object RecordDependencyResolver {
    suspend fun getDependentMutableRecords(
        dag: VersionedDag,
        dagRepository: DagRepository,
        mutableRecordSource: MutableRecordSource,
        key: ByteArray,
    ): List<MutableRecord2> {
        if (dag.children.isEmpty()) return emptyList()
        val records = mutableRecordSource.getMutableRecords(dag.children.map { it.mutableRecordId }).unwrap()
        return records + records.filterIsInstance<DirectoryMutableRecord>().flatMap { directory ->
            getDependentMutableRecords(
                dagRepository.fetchBlockAlt(directory.contentId, directory.blockKey),
                dagRepository,
                mutableRecordSource,
                key,
            )
        }
    }
}
