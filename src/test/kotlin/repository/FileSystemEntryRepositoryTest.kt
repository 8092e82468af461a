/*
 * Exercises SettingsRepository over an in-memory Room database, with the DAG and record
 * dependencies answered by local objects. getMutableRecord returns a directory record for any id,
 * and fetchBlockAlt returns a directory DAG whose children the test sets through dagChildren.
 * folder seeds a workspace, a volume and one folder and returns the folder's local id; children
 * takes the first emission of that folder's observed content. The first test sets work states,
 * checks the state classes, then applies the online-only and discard use cases. The second
 * refreshes the folder from the DAG and checks which entries remain.
 */
package repository

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.dag.DagRepository
import app.filesystem.FailedUploadDiscarder
import app.filesystem.OnlineOnlyFileManager
import app.filesystem.DirectoryRefreshRepository
import app.filesystem.IdMappingResolver
import app.filesystem3.Dag2
import app.filesystem3.DriveId
import app.filesystem3.FileEntryState
import app.filesystem3.FileSystemLocator
import app.filesystem3.Item
import app.filesystem3.MutableRecord2
import app.filesystem3.RecordEntry
import app.filesystem3.VolumeEntity
import app.filesystem3.WorkspaceEntity
import app.result.OperationResult
import app.storage.CloudAssetRepository
import app.storage.FileSystemRepository
import app.storage.TransferRepository
import app.sync2.MutableRecordSource
import com.cyrelor.android.modules.database.MainDatabase
import java.time.OffsetDateTime
import java.time.ZoneOffset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The entry repository over the real database: a folder's children with their work state, the use
 * cases that change that state, and a directory refresh from the directory's DAG.
 */
@RunWith(RobolectricTestRunner::class)
class FileSystemEntryRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, MainDatabase::class.java).build()
    private val time = OffsetDateTime.of(2024, 5, 1, 12, 0, 0, 0, ZoneOffset.UTC)
    /**
     * Read by fetchBlockAlt on every call, so a test assigns it before a refresh to choose the
     * DAG's children.
     */
    private var dagChildren = emptyList<RecordEntry.Item>()
    private val records = object : MutableRecordSource {
        // Built from the requested id for any id, for example 'dir' gives content id 'cid-dir',
        // always in volume 'vol'.
        override suspend fun getMutableRecord(mutableRecordId: String) = OperationResult.Success(
            MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.DirectoryMutableRecord(
                ByteArray(0), "cid-$mutableRecordId", null, null, null, mutableRecordId, null, null, 0, null, "vol", null,
            ),
        )
        override suspend fun createMutableRecord(mutableRecord: MutableRecord2, key: ByteArray) = TODO()
        override suspend fun updateMutableRecord(mutableRecord: MutableRecord2, key: ByteArray) = TODO()
        override suspend fun syncMutableRecord(mutableRecordId: String) = TODO()
        override suspend fun getMutableRecords(mutableRecordIds: List<String>) = TODO()
        override suspend fun getVolumeRecord(mutableRecordId: String) = TODO()
        override suspend fun getVolumeRecord() = TODO()
        override suspend fun getDirectoryRecord(mutableRecordId: String) = TODO()
        override suspend fun getFileRecord(mutableRecordId: String) = TODO()
        override suspend fun getTrashRecord(mutableRecordId: String) = TODO()
        override suspend fun saveMutableRecords(created: List<MutableRecord2>, updated: List<MutableRecord2>, key: ByteArray) = TODO()
    }
    private val dags = object : DagRepository {
        // Returns the same directory DAG, named Folder in volume 'vol', whatever key is asked for.
        override suspend fun fetchBlockAlt(key: String, data: ByteArray) =
            Dag2.VersionedDag.DirectoryDag(dagChildren, 1, "Folder", "vol")
        override suspend fun storeBlock(trash: Dag2.TrashDag, data: ByteArray) = TODO()
        override suspend fun fetchBlock(key: String, data: ByteArray) = TODO()
        override suspend fun fetchBlockWithFallback(key: String, data: ByteArray) = TODO()
        override suspend fun storeLink(file: Dag2.FileDag, data: ByteArray) = TODO()
        override suspend fun storeEntry(directory: Dag2.VersionedDag.DirectoryDag, data: ByteArray) = TODO()
        override suspend fun fetchBlockByFunction(key: String, data: ByteArray) = TODO()
        override suspend fun storeWorkspace(workspace: Dag2.WorkspaceDag) = TODO()
        override suspend fun storeAlias(volume: Dag2.VersionedDag.VolumeDag, data: ByteArray) = TODO()
        override suspend fun loadNode(volume: Dag2.VersionedDag.VolumeDag) = TODO()
        override suspend fun fetchBlockDecoded(key: String, data: ByteArray) = TODO()
    }
    /**
     * Every dependency is a lambda, and DAOs are passed as db::dao references, so all reads and
     * writes go to this test's database.
     */
    private val repository = SettingsRepository(
        backgroundWorkDao = { TransferRepository(db::backgroundWorkDao) },
        cloudAssetMetadataItemDao = { CloudAssetRepository(db::cloudAssetMetadataItemDao) },
        userModule = { dags },
        fileSystemDaos = { FileSystemRepository(db::fileSystemEntryDao, db::fileSystemEntryFilteredDao) },
        syncModule = { records },
    )

    @After fun close() = db.close()

    /**
     * A remote file named '<id>.txt' of 5 bytes whose parent is the folder with local id [parent].
     */
    private fun file(id: String, parent: Long) =
        Item.FileItem.SizedFileItem.RemoteSizedFileItem(0, id, false, time, "$id.txt", DriveId.FileSystemPointer.RemoteRequest(parent), null, 5, null)

    /**
     * Like file, but local-only with a path, the kind of entry a refresh must keep.
     */
    private fun localFile(id: String, parent: Long) =
        Item.FileItem.SizedFileItem.LocalSizedFileItem(0, id, false, time, "$id.txt", DriveId.FileSystemPointer.RemoteRequest(parent), "/p", 5, null)

    /** A folder in a volume; answers its local id. */
    private suspend fun folder(): Long {
        // upsert returns the row id, which becomes the volume's workspace, and the volume's id
        // becomes the folder's IdRef parent.
        val workspaceId = db.workspaceDao().upsert(WorkspaceEntity(0, time, "ws"))
        val volumeId = db.volumeDao().upsert(VolumeEntity(0, time, "vol", workspaceId, "My Disk"))
        repository.insert(Item.FolderItem.RemoteFolderItem(0, "dir", false, time, "Folder", DriveId.FileSystemPointer.IdRef(volumeId), null))
        // The folder's local id is read back by its remote id, 'dir'.
        return repository.findItem("dir")!!.id
    }

    private suspend fun children(folderId: Long) = repository.observeContent(FileSystemLocator.DirectoryLocator(folderId)).first()

    @Test
    fun folderChildrenCarryTheirWorkStateAndTheUseCasesChangeIt() = runBlocking(Dispatchers.IO) {
        val folderId = folder()
        repository.insertAll(listOf(file("failed", folderId), file("downloaded", folderId), file("plain", folderId)))
        // One child gets a failed upload, one a successful download, and 'plain' neither, so each
        // maps to a different load state class.
        repository.markUploadFailed("failed")
        repository.markDownloadSuccess("downloaded")

        val states = children(folderId).associateBy { it.fileSystemEntry.remoteId }
        assertEquals(FileEntryState.LoadState.Erroneous.Failure::class, states.getValue("failed")::class)
        assertEquals(FileEntryState.LoadState.Available.Success::class, states.getValue("downloaded")::class)
        assertEquals(FileEntryState.LoadState.WithoutCompletedBackgroundWork::class, states.getValue("plain")::class)
        // The folder's parent pointer comes back as an IdRef, the form it was inserted with.
        assertEquals(DriveId.FileSystemPointer.IdRef::class, (repository.getParent(FileSystemLocator.DirectoryLocator(folderId)) as app.filesystem3.EntryRoot.DirectoryRoot).value.parent!!::class)

        // Online only forgets the download; discarding the failed upload removes the entry.
        OnlineOnlyFileManager { repository }.uploadAll(context, listOf(states.getValue("downloaded")))
        FailedUploadDiscarder { repository }.buildRequest(context, listOf("failed"))
        val after = children(folderId).associateBy { it.fileSystemEntry.remoteId }
        assertEquals(setOf("downloaded", "plain"), after.keys)
        assertEquals(FileEntryState.LoadState.WithoutCompletedBackgroundWork::class, after.getValue("downloaded")::class)
    }

    @Test
    fun refreshStoresTheDagChildrenAndDropsStaleOnesButKeepsLocalOnes() = runBlocking(Dispatchers.IO) {
        val folderId = folder()
        repository.insertAll(listOf(file("kept", folderId), file("gone", folderId), localFile("uploading", folderId)))
        val keptId = repository.findItem("kept")!!.id
        // The DAG lists 'kept' renamed with size 9 and a new folder 'sub'; 'gone' is in the
        // database but not in the DAG.
        dagChildren = listOf(RecordEntry.Item.File("kept", "renamed.txt", 9, 1), RecordEntry.Item.Directory("sub", "Sub", 0, 1))

        // The children are read right after schedule returns, so the refresh must be complete by
        // then.
        DirectoryRefreshRepository { repository }.schedule(context, folderId)

        val byId = children(folderId).associate { it.fileSystemEntry.remoteId to it.fileSystemEntry }
        // 'gone' is dropped and 'sub' added, while the local-only 'uploading' entry stays even
        // though the DAG does not list it.
        assertEquals(setOf("kept", "sub", "uploading"), byId.keys)
        // 'kept' keeps its local id, so the refresh updated the row in place instead of replacing
        // it.
        assertEquals(keptId, byId.getValue("kept").id)
        assertEquals("renamed.txt", byId.getValue("kept").name)
        assertEquals(Item.FolderItem.RemoteFolderItem::class, byId.getValue("sub")::class)
        // a folder parent maps to the folder's own ids, which uploads and moves into it name
        assertEquals("sub" to byId.getValue("sub").id, IdMappingResolver({ repository }, { error("no volumes") }, { error("no workspace") })
            .save(DriveId.FileSystemPointer.RemoteRequest(byId.getValue("sub").id)))
    }
}
