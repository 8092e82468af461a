/*
 * Maps persisted file-system rows to converted objects. Subclasses supply the abstract query,
 * stream and update members, and the concrete helpers here convert what they return with
 * toInflatedEntity, toConcreteType or toEntityList. Lookups that take a DriveId.FileSystemPointer
 * branch on its two subtypes: RemoteRequest reads directoryId and IdRef reads volumeId. Streaming
 * helpers wrap each source flow in a small Flow class whose collector converts every emitted list
 * before passing it on.
 */
package app.dao

import app.filesystem3.ChildRecord
import app.filesystem3.DriveId
import app.filesystem3.FileSystemEntryAndAllDetailView
import app.filesystem3.toConcreteType
import app.filesystem3.toEntityList
import app.filesystem3.toInflatedEntity
import app.filesystem3.FileSystemEntryWithCloudAssetMetadataEntity
import app.filesystem3.Item
import app.filesystem3.ItemWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Base record repository that maps persisted file system rows to items.
 *
 * Kept abstract so specific volume/filesystem repos can extend it.
 */
abstract class RecordRepository : RecordBaseOperation() {

    /**
     * Backs findNamed, which keeps the inflated result only when it is an Item.FolderItem, so a
     * row of any other kind yields null.
     */
    abstract suspend fun queryByName(name: String): FileSystemEntryWithCloudAssetMetadataEntity?
    abstract suspend fun queryEntities(ids: List<String>): List<FileSystemEntryAndAllDetailView>
    /**
     * Feeds recordsFlow, where each emitted list is converted element by element through
     * entry.toConcreteType, so the output list has the same length as the input.
     */
    abstract fun streamByIds(mutableRecordIds: List<String>): Flow<List<ChildRecord>>
    /**
     * Backs convertIds, which inflates each returned row one-to-one in the order this method
     * returns them.
     */
    abstract suspend fun queryByIds(ids: List<String>): List<FileSystemEntryWithCloudAssetMetadataEntity>
    /**
     * Backs findOneById, where a null result is returned as null without inflation.
     */
    abstract suspend fun queryById(id: Long): FileSystemEntryWithCloudAssetMetadataEntity?
    abstract suspend fun queryByKey(key: String): FileSystemEntryWithCloudAssetMetadataEntity?
    abstract suspend fun queryByRowId(rowId: Long): Map<String, Long>
    /**
     * Reached from resolveReference for IdRef pointers with volumeId, while queryByRowId serves
     * RemoteRequest with directoryId; both maps are returned without conversion.
     */
    abstract suspend fun queryByRowIdAlt(rowId: Long): Map<String, Long>
    /**
     * Source for allFlow, wrapped by ItemMappedFlow.
     */
    abstract fun streamAll(): Flow<List<ItemWrapper>>
    /**
     * No helper in this class calls the mutating members from here to clearAll.
     */
    abstract suspend fun updateLocalOnly(mutableRecordId: String, isLocalOnly: Boolean)
    abstract suspend fun updateText(name: String, text: String)
    abstract suspend fun updateLabel(name: String, label: String)
    abstract suspend fun updateValue(name: String, value: Long)
    abstract suspend fun deleteIds(remoteIds: Set<String>)
    abstract suspend fun clearAll()
    /**
     * referenceFlow picks this stream for RemoteRequest and streamById for IdRef, each with its
     * own wrapper.
     */
    abstract fun streamByRowId(rowId: Long): Flow<List<FileSystemEntryAndAllDetailView>>
    abstract fun streamById(id: Long): Flow<List<FileSystemEntryAndAllDetailView>>
    /**
     * loadByReference uses this for RemoteRequest and queryRecordById for IdRef.
     */
    abstract suspend fun queryRecord(rowId: Long): List<FileSystemEntryWithCloudAssetMetadataEntity>
    abstract suspend fun queryRecordById(id: Long): List<FileSystemEntryWithCloudAssetMetadataEntity>
    /**
     * Backs loadAll.
     */
    abstract suspend fun queryAllRecords(): List<FileSystemEntryWithCloudAssetMetadataEntity>

    // -- helpers --

    /** Converts persisted rows for the given [ids]. */
    suspend fun convertIds(ids: List<String>): List<Any?> =
        queryByIds(ids).map { it.toInflatedEntity() }

    /** Converts persisted rows for the given entities list. */
    suspend fun convertEntities(entities: List<String>): List<Any?> =
        queryEntities(entities).map { it.toConcreteType() }

    /** Streams records for the given [mutableRecordIds]. */
    fun recordsFlow(mutableRecordIds: List<String>): Flow<Any?> =
        RecordMappedFlow(streamByIds(mutableRecordIds))

    /** Finds a single record by its [key]. */
    suspend fun findOne(key: String): Any? =
        queryByKey(key)?.let { it.toInflatedEntity() }

    /** Loads a single record by [id]. */
    suspend fun findOneById(id: Long): Any? =
        queryById(id)?.let { it.toInflatedEntity() }

    /** Dispatches a [DriveId.FileSystemPointer] to the appropriate loader. */
    open suspend fun resolveReference(reference: DriveId.FileSystemPointer): Any? =
        when (reference) {
            is DriveId.FileSystemPointer.RemoteRequest -> queryByRowId(reference.directoryId)
            is DriveId.FileSystemPointer.IdRef -> queryByRowIdAlt(reference.volumeId)
        }

    /** All records as a flow. */
    fun allFlow(): Flow<Any?> = ItemMappedFlow(streamAll())

    /** Resolves a [DriveId] by casting the reference to [DriveId.FileSystemPointer]. */
    override suspend fun resolve(reference: DriveId): Any? =
        resolveReference(reference as DriveId.FileSystemPointer)

    /** Streams records referenced by a [DriveId.FileSystemPointer]. */
    fun referenceFlow(parentReference: DriveId.FileSystemPointer): Flow<Any?> =
        when (parentReference) {
            is DriveId.FileSystemPointer.RemoteRequest -> ReferenceFlow(streamByRowId(parentReference.directoryId))
            is DriveId.FileSystemPointer.IdRef -> ReferenceFlowAlt(streamById(parentReference.volumeId))
        }

    /** Loads the records persisted under the given [reference]. */
    suspend fun loadByReference(reference: DriveId.FileSystemPointer): List<Any?> {
        // Because this when is used as an expression, it compiles only if every FileSystemPointer
        // subtype has a branch.
        val entities = when (reference) {
            is DriveId.FileSystemPointer.RemoteRequest -> queryRecord(reference.directoryId)
            is DriveId.FileSystemPointer.IdRef -> queryRecordById(reference.volumeId)
        }
        // Inflation runs after the query, one element per row, so an empty query result gives an
        // empty list.
        return entities.map { it.toInflatedEntity() }
    }

    /** Loads all records. */
    suspend fun loadAll(): List<Any?> =
        queryAllRecords().map { it.toInflatedEntity() }

    /** Returns a [Item.FolderItem] matching the given [name]. */
    suspend fun findNamed(name: String): Item.FolderItem? =
        queryByName(name)?.let { it.toInflatedEntity() } as? Item.FolderItem

    /**
     * Cold wrapper: nothing reaches the source until collect is called.
     */
    private class ReferenceFlow(private val source: Flow<List<FileSystemEntryAndAllDetailView>>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            // Each collect call builds a fresh collector, so separate collections share no state.
            source.collect(ReferenceFlowCollector(collector))
        }

        private class ReferenceFlowCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<List<FileSystemEntryAndAllDetailView>> {
            override suspend fun emit(value: List<FileSystemEntryAndAllDetailView>) {
                // The emit suspends until downstream handles the converted list, so the source is
                // not read ahead of the consumer.
                downstream.emit(value.toEntityList())
            }
        }
    }

    /**
     * Performs the same toEntityList conversion as ReferenceFlow, but serves the IdRef branch of
     * referenceFlow.
     */
    private class ReferenceFlowAlt(private val source: Flow<List<FileSystemEntryAndAllDetailView>>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(ReferenceFlowAltCollector(collector))
        }

        private class ReferenceFlowAltCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<List<FileSystemEntryAndAllDetailView>> {
            override suspend fun emit(value: List<FileSystemEntryAndAllDetailView>) {
                downstream.emit(value.toEntityList())
            }
        }
    }

    /**
     * Unwraps entry from each ChildRecord before converting it.
     */
    private class RecordMappedFlow(private val source: Flow<List<ChildRecord>>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(RecordMappedFlowCollector(collector))
        }

        private class RecordMappedFlowCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<List<ChildRecord>> {
            override suspend fun emit(value: List<ChildRecord>) {
                // For example, three ChildRecords produce a list of three converted entries, and
                // an empty list is passed on as an empty list.
                downstream.emit(value.map { it.entry.toConcreteType() })
            }
        }
    }

    /**
     * Wraps streamAll for allFlow, unwrapping entry from each ItemWrapper.
     */
    private class ItemMappedFlow(private val source: Flow<List<ItemWrapper>>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(ItemMappedFlowCollector(collector))
        }

        private class ItemMappedFlowCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<List<ItemWrapper>> {
            override suspend fun emit(value: List<ItemWrapper>) {
                // Each emitted list is mapped to a new list of converted entries, and that list is
                // emitted downstream as a single value.
                downstream.emit(value.map { it.entry.toConcreteType() })
            }
        }
    }
}
