package app.filesystem

import android.content.Context
import app.account2.RemoteKeyStore
import app.block.repository.BlockRemoteRepository
import app.filesystem3.Item.FileItem.PlainFileItem.RemotePlainFileItem
import app.filesystem3.Item.FileItem.SizedFileItem.RemoteSizedFileItem
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.FileMutableRecord
import app.logging.api.withTrace
import app.result.unwrap
import app.storage.FileSystemStore
import app.storage.KeyProvider
import app.storage.ThumbnailDaoImpl
import app.sync2.MutableRecordSource
import app.trash.mapping.toDtos
import com.cyrelor.android.modules.logger.di.Log

/**
 * Inflates remote files known only by name: each plain entry among the given ids gets the size
 * from its FILE record and is stored again as a sized entry under the same row, keeping its parent,
 * trash state and path. Folders and entries already sized are left as they are. The parameter
 * names are the ones ProvidersModule passes; only the entries and the records are read here.
 */
class FileSystemInflater(
    private val sessionModule: suspend () -> BlockRemoteRepository,
    private val fileSystemDaos: suspend () -> FileSystemStore,
    private val idMappingResolver: suspend () -> IdMappingResolver,
    private val syncModule: suspend () -> MutableRecordSource,
    private val offlineState: suspend () -> KeyProvider,
    private val thumbnailDao: suspend () -> ThumbnailDaoImpl,
    private val authModule: suspend () -> RemoteKeyStore,
) : UploadWithTagsTask {

    override suspend fun submit(context: Context, flag: Boolean, tags: List<String>) {
        withTrace(
            operationMessage = "[FILE_OR_DIRECTORY_OPERATIONS] Starting inflating ${tags.size} file system entries.",
            successMessage = "[FILE_OR_DIRECTORY_OPERATIONS] Completed inflating ${tags.size} file system entries.",
            errorMessage = "[FILE_OR_DIRECTORY_OPERATIONS] Inflating ${tags.size} file system entries failed."
        ) {
            val plainItems = fileSystemDaos().getItemsByMutableRecordIds(tags).filterIsInstance<RemotePlainFileItem>()
            if (plainItems.isEmpty()) return@withTrace
            val records = syncModule().getMutableRecords(plainItems.map { it.remoteId }).unwrap()
                .filterIsInstance<FileMutableRecord>()
                .associateBy { it.mutableRecordId }
            val sizedItems = plainItems.mapNotNull { item ->
                val record = records[item.remoteId] ?: return@mapNotNull null
                RemoteSizedFileItem(item.id, item.remoteId, item.isTrashed, item.lastUpdateDateTime, item.name, item.parent,
                    item.path, record.sizeInBytes, item.cloudAssetMetadata)
            }
            Log.v("[FILE_OR_DIRECTORY_OPERATIONS] Inflated ${sizedItems.size} of ${plainItems.size} plain file entries.")
            fileSystemDaos().upsertEntries(sizedItems.toDtos())
        }
    }
}
