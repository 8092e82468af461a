package app.filesystem

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.account2.RemoteKeyStore
import app.account2.RemoteWorkStore
import app.crypto.BytesTransformer
import app.dag.DagRepository
import app.filesystem3.DriveId.FileSystemPointer
import app.filesystem3.Item
import app.filesystem3.MutableRecord2
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.VolumeMutableRecord
import app.filesystem3.RecordEntry
import app.filesystem3.encryptRecord
import app.filesystem3.withName
import app.logging.api.withTrace
import app.storage.KeyProvider
import app.sync2.MutableRecordSource
import app.sync2.runWithRetry
import com.cyrelor.android.modules.logger.di.Log
import time.stamp.TimestampProvider

/**
 * Moves a file or directory to the trash: the entry leaves its parent's DAG and joins the trash
 * DAG as a placed entry that remembers its parent, volume and trash time. The parameter names are
 * the ones ProvidersModule passes: scope is the cryptography, tertiaryStore the DAG repository,
 * settingsModule the file system entries, syncModule the mutable records, offlineState the read
 * key, statsigProvider the clock, authModule the trash and profileModule the volumes.
 */
class FileUploadPipeline(
    private val scope: suspend () -> BytesTransformer,
    private val tertiaryStore: suspend () -> DagRepository,
    private val settingsModule: suspend () -> FileSystemEntryRepository,
    private val idMappingResolver: suspend () -> IdMappingResolver,
    private val syncModule: suspend () -> MutableRecordSource,
    private val offlineState: suspend () -> KeyProvider,
    private val statsigProvider: suspend () -> TimestampProvider,
    private val authModule: suspend () -> RemoteKeyStore,
    private val profileModule: suspend () -> RemoteWorkStore,
) : RemoveTask {

    override suspend fun remove(context: Context, value: String) {
        withTrace(
            operationMessage = "[FILE_OR_DIRECTORY_OPERATIONS] Starting Move to Trash operation for mutableRecordId: $value",
            successMessage = "[FILE_OR_DIRECTORY_OPERATIONS] Completed Move to Trash operation for mutableRecordId: $value",
            errorMessage = "[FILE_OR_DIRECTORY_OPERATIONS] Move to Trash operation failed for mutableRecordId: $value"
        ) {
            val item = settingsModule().findItem(value) ?: error("Aborting move to trash because the file or directory is not found locally.")
            val parent = item.parent ?: error("Aborting move to trash because the parent is unknown.")
            // As in the rename, the parent and the trash are refreshed whether or not the move
            // succeeded, and the error is rethrown after.
            val result = runCatching {
                syncModule().runWithRetry(invocation = { moveToTrash(item, parent) }, readKey = offlineState().readKey())
            }
            executeAction(parent, context, settingsModule(), profileModule())
            authModule().refreshTrash(context)
            result.exceptionOrNull()?.let { throw it }
        }
    }

    private suspend fun moveToTrash(item: Item, pointer: FileSystemPointer): List<MutableRecord2> {
        val parentRecord = runSyncPipeline(pointer, settingsModule(), syncModule(), profileModule())
        val parentDag = fetchItemInfo(pointer, tertiaryStore(), parentRecord)
        val entry = parentDag.children.firstOrNull { it.mutableRecordId == item.remoteId }
        if (entry == null) {
            Log.w("[FILE_OR_DIRECTORY_OPERATIONS] Aborting move to trash because the item is no longer amongst its parent children.")
            return emptyList()
        }
        val volume = parentRecord as? VolumeMutableRecord ?: syncModule().getVolumeRecord(profileModule().getVolumeIds().remoteId)
        val trashRecord = syncModule().getTrashRecord(authModule().getTrash().remoteId)
        val trashDag = tertiaryStore().fetchBlock(trashRecord.contentId, trashRecord.blockKey)
        val now = statsigProvider().timestampSeconds()
        val placed = when (entry) {
            is RecordEntry.Item.Directory -> RecordEntry.Placed.Directory(entry.mutableRecordId, entry.name, parentRecord.mutableRecordId,
                entry.sizeInBytes, now.toLong(), entry.version, volume.mutableRecordId)
            is RecordEntry.Item.File -> RecordEntry.Placed.File(entry.mutableRecordId, entry.name, parentRecord.mutableRecordId,
                entry.sizeInBytes, now.toLong(), entry.version, volume.mutableRecordId)
        }
        // Every entry with this id leaves the parent; the trash keeps one entry for it.
        val parentChildren = parentDag.children.filterNot { it.mutableRecordId == entry.mutableRecordId }
        val parentBlockRef = processItem(parentDag.abstractCopy(parentChildren), tertiaryStore(), volume)
        val trashChildren = trashDag.children.filterNot { it.mutableRecordId == entry.mutableRecordId } + placed
        val trashBlockRef = processItem(trashDag.copy(children = trashChildren), tertiaryStore(), volume)
        Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Updated parent and trash blocks for move to trash.")
        return listOf(
            withName(encryptRecord(parentRecord, parentBlockRef, scope()), now),
            withName(encryptRecord(trashRecord, trashBlockRef, scope()), now),
        )
    }
}
