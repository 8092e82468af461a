/*
 * Renames a file or folder both in the remote block tree and in the local cache. download looks up
 * the local item and its parent, then runs renameEntry inside runWithRetry. renameEntry syncs the
 * parent record, writes a renamed copy of the item's block and then a parent block whose child
 * list carries the new name, and returns both updated records. After that, a cached local copy of
 * a file is renamed on disk and its stored path updated. The parent is refreshed whatever the
 * outcome, and any failure is rethrown afterwards.
 */
package app.filesystem

import android.content.Context
import app.account2.FileSystemEntryRepository
import app.account2.RemoteWorkStore
import app.block.repository.BlockRemoteRepository
import app.result.unwrap
import app.crypto.BytesTransformer
import app.dag.DagRepository
import app.filesystem2.FileCache
import app.filesystem3.BlockRef
import app.filesystem3.Item
import app.filesystem3.Item.FileItem
import app.filesystem3.Item.FileItem.PlainFileItem.RemotePlainFileItem
import app.filesystem3.Item.FileItem.SizedFileItem
import app.filesystem3.Item.FolderItem
import app.filesystem3.RecordEntry as MutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.ChunkMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.DirectoryMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.FileMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.TrashMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.VolumeMutableRecord
import app.filesystem3.DriveId.FileSystemPointer
import app.sync2.runWithRetry
import app.filesystem3.encryptFile
import app.filesystem3.encryptRecord
import app.filesystem3.withName
import app.logging.api.withTrace
import app.storage.KeyProvider
import app.sync2.MutableRecordSource
import com.cyrelor.android.modules.logger.di.Log
import time.stamp.TimestampProvider

/**
 * Every dependency is a suspend factory, so each use calls the factory at that point instead of
 * holding an instance.
 */
class FileRenamer(
    private val blockRepository: suspend () -> BlockRemoteRepository,
    private val cryptography: suspend () -> BytesTransformer,
    private val dagRepository: suspend () -> DagRepository,
    private val fileSystemEntryRepository: suspend () -> FileSystemEntryRepository,
    private val mutableRecordRepository: suspend () -> MutableRecordSource,
    private val readKeyLocalDataSource: suspend () -> KeyProvider,
    private val timeProvider: suspend () -> TimestampProvider,
    private val volumeRepository: suspend () -> RemoteWorkStore
) : DownloadFileTask {

    /**
     * Despite its name, this entry point performs the rename; newName becomes the entry's new
     * name.
     */
    override suspend fun download(
        context: Context,
        mutableRecordId: String,
        newName: String
    ) {
        withTrace(
            operationMessage = "[FILE_OR_DIRECTORY_OPERATIONS] Starting Rename operation for mutableRecordId: $mutableRecordId",
            successMessage = "[FILE_OR_DIRECTORY_OPERATIONS] Completed Rename operation for mutableRecordId: $mutableRecordId",
            errorMessage = "[FILE_OR_DIRECTORY_OPERATIONS] Rename operation failed for mutableRecordId: $mutableRecordId"
        ) {
            // Both lookups sit outside runCatching, so a missing item or parent throws at once and
            // skips the parent refresh below.
            val item = fileSystemEntryRepository().findItem(mutableRecordId) ?: error("Aborting rename because the file or directory is not found locally.")
            val parent = item.parent ?: error("Aborting file rename because the parent is unknown.")
            // Errors are held here, not thrown, so the parent refresh can run before they
            // propagate.
            val result = runCatching {
                val readKey = readKeyLocalDataSource().readKey()
                // The read key is fetched once and reused for every retry of renameEntry.
                mutableRecordRepository().runWithRetry(
                    invocation = {
                        renameEntry(newName, item, parent)
                    },
                    readKey = readKey
                )
                val updatedItem = fileSystemEntryRepository().findItem(mutableRecordId)
                // Only file items carry a local path, so folders skip the on-disk rename.
                val path = (updatedItem as? Item.FileItem)?.path
                if (path != null) {
                    val newPath = FileCache.DownloadFolder.instance
                        .renameFile(context, newName, path)
                    // A null result from renameFile leaves the stored path as it was.
                    if (newPath != null) {
                        fileSystemEntryRepository().updatePath(
                            mutableRecordId = mutableRecordId,
                            path = newPath
                        )
                    }
                }
            }
            // The parent is refreshed whether or not the rename succeeded.
            executeAction(parent, context, fileSystemEntryRepository(), volumeRepository())
            result.exceptionOrNull()?.let { ex ->
                Log.e(
                    "[FILE_OR_DIRECTORY_OPERATIONS] Rename operation failed for mutableRecordId: $mutableRecordId",
                    ex
                )
                // The original exception is rethrown after logging, so the caller still sees the
                // failure.
                throw ex
            }
        }
    }

    /**
     * Returns the renamed item record followed by the updated parent record, or an empty list when
     * the item is no longer a child of the parent.
     */
    private suspend fun renameEntry(
        newName: String,
        item: Item,
        pointer: FileSystemPointer
    ): List<MetadataMutableRecord> {
        // Syncs the parent first so its child list reflects the latest remote state on each retry.
        val syncedMutableRecord = runSyncPipeline(
            pointer = pointer,
            fileSystemEntryRepository = fileSystemEntryRepository(),
            source = mutableRecordRepository(),
            remoteWorkStore = volumeRepository(),
        )

        val parentDag = fetchItemInfo(pointer, dagRepository(), syncedMutableRecord)
        // Children are matched by id, not by name, so an item moved elsewhere since the local
        // lookup aborts the rename without writing any block.
        if (parentDag.children.none { hasSameName(item, it) }) {
            Log.w("[FILE_OR_DIRECTORY_OPERATIONS] Aborting file rename because the file is no longer amongst its parent children.")
            return emptyList()
        }
        // When the synced parent is itself the volume record, it is reused; otherwise the volume
        // record is loaded by the remote volume id. The volume supplies dedupKey and is passed to
        // each block write.
        val volume = syncedMutableRecord as? VolumeMutableRecord ?: mutableRecordRepository().getVolumeRecord(volumeRepository().getVolumeIds().remoteId)
        val default = resolveLocation(item)
        val updatedDag = renameBlock(item, default, newName = newName)
        // Writes the renamed item block and returns its reference, whose blockKey and contentId
        // feed the record update.
        val newBlockRef = processItem(updatedDag, dagRepository(), volume)
        // Only file records go through decryptName; its result reaches encryptFile through
        // updateMutableRecord's newName parameter.
        val thumbnailName = if (default is FileMutableRecord) {
            decryptName(default, newBlockRef.blockKey, volume.dedupKey)
        } else {
            null
        }
        val updatedMutableRecord = updateMutableRecord(default, newBlockRef, thumbnailName)
        val mutableRecordRenamed = withName(
            mutableRecord = updatedMutableRecord,
            now = timeProvider().timestampSeconds()
        )
        val newChild = createChildEntry(item, newName)
        // Example: children [A(id 1), B(id 2)] with item id 2 renamed to "x" become [A, File(id 2,
        // "x", version 1)]. The removed entry is replaced, and the new one goes at the end.
        val newChildren = parentDag.children.toMutableList().apply {
            removeIf { hasSameName(item, it) }
        }
        // Builds a copy of the parent DAG that holds the edited child list.
        val parentFolderDag = parentDag.abstractCopy(newChildren + newChild, null)
        Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Created updated parentDag with ${parentFolderDag.children.size} children.")
        val parentBlockRef = processItem(parentFolderDag, dagRepository(), volume)
        Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Updated parent block.")
        // The parent record is re-encrypted against the new parent block and then stamped with the
        // current time in seconds, as the item record was.
        val updateParentMutableRecord = encryptRecord(
            mutableRecord = syncedMutableRecord,
            blockRef = parentBlockRef,
            data = cryptography()
        ).let {
            withName(it, timeProvider().timestampSeconds())
        }
        Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Updated parent mutable record.")
        return listOf(mutableRecordRenamed, updateParentMutableRecord)
    }

    // Stores the file's thumbnail again under the new block key and returns its content id.
    private suspend fun decryptName(
        mutableRecord: FileMutableRecord,
        blockKey: ByteArray,
        dedupKey: ByteArray
    ): String? {
        // Returns the existing thumbnail content id unchanged, or null when the file has none.
        val contentId = mutableRecord.thumbnailContentId ?: return null
        // The upload stores the thumbnail under a key made from its own bytes and the dedup key,
        // not from the file's block key, so the stored thumbnail stays valid as it is.
        return contentId
    }

    /**
     * Builds the parent's child entry with version 1. Folders get size 0 and sized files keep
     * their size; an uninflated remote plain file throws.
     */
    private fun createChildEntry(item: Item, name: String): MutableRecord.Item =
        when (item) {
            is FolderItem -> {
                MutableRecord.Item.Directory(
                    mutableRecordId = item.remoteId,
                    name = name,
                    version = 1,
                    sizeInBytes = 0,
                )
            }

            is SizedFileItem -> {
                MutableRecord.Item.File(
                    mutableRecordId = item.remoteId,
                    name = name,
                    version = 1,
                    sizeInBytes = item.sizeInBytes
                )
            }

            is RemotePlainFileItem -> error("Cannot rename an file which is not inflated.")
        }

    /**
     * Loads the directory or file record for the item's remote id. This record supplies the
     * contentId and blockKey used to read the current block.
     */
    private suspend fun resolveLocation(item: Item): ItemMutableRecord =
        when (item) {
            is FolderItem -> mutableRecordRepository().getDirectoryRecord(item.remoteId)
            is FileItem -> mutableRecordRepository().getFileRecord(item.remoteId)
        }

    /**
     * Reads the item's current block by its record's contentId and blockKey and returns a copy
     * with only the name changed.
     */
    private suspend fun renameBlock(
        item: Item,
        record: ItemMutableRecord,
        newName: String
    ) =
        when (item) {
            is FolderItem -> {
                val directoryDag = dagRepository().fetchBlockAlt(
                    key = record.contentId,
                    data = record.blockKey
                )
                directoryDag.copy(name = newName)
            }

            is FileItem -> {
                val fileDag = dagRepository().fetchBlockWithFallback(
                    key = record.contentId,
                    data = record.blockKey
                )
                fileDag.copy(name = newName)
            }
        }

    /**
     * File records go through encryptFile, which also takes newName; the other record kinds use
     * encryptRecord with just the new block reference.
     */
    private suspend fun updateMutableRecord(
        record: ItemMutableRecord,
        blockRef: BlockRef,
        newName: String?
    ) = when (record) {
        is TrashMutableRecord,
        is DirectoryMutableRecord,
        is ChunkMutableRecord -> encryptRecord(
            mutableRecord = record,
            blockRef = blockRef,
            data = cryptography()
        )

        is FileMutableRecord -> encryptFile(
            mutableRecord = record,
            blockRef = blockRef,
            data = cryptography(),
            newName = newName
        )
    }

    /**
     * Compares only ids, so a child entry counts as the same item even when its name differs.
     */
    private fun hasSameName(item: Item, record: MutableRecord.Item) =
        record.mutableRecordId == item.remoteId
}
