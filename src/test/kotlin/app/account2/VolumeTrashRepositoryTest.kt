/*
 * Runs VolumeRepositoryImpl, the trash repository and the sync repository against shared fixtures
 * the tests reach by name (db, volumes, trash, records, entries, volumeDao, crypto, readKey,
 * context). Each test follows the same order. It first writes to the backend, then inserts the
 * local row that ties the remote record to the workspace, then refreshes and reads back the local
 * tables. The mid-refresh test wraps the sync repository so that a write lands exactly when the
 * volume listing is fetched.
 */
package app.account2

import app.filesystem3.CloudAssetMetadata
import app.filesystem3.Dag2
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.DirectoryMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.FileMutableRecord
import app.filesystem3.RecordEntry
import app.filesystem3.VolumeEntity
import app.filesystem3.WorkspaceEntity
import app.storage.TrashDaoImpl
import java.time.OffsetDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import app.work2.StandInWorkTest
import org.robolectric.RobolectricTestRunner

/**
 * The volume and trash repositories against the backend stand-in and the real database: a created
 * volume's children are read into the local entries by a refresh; a refreshed trash marks its items
 * trashed; directory and file records keep their links through the backend.
 */
@RunWith(RobolectricTestRunner::class)
class VolumeTrashRepositoryTest : StandInWorkTest() {
    /**
     * The insert result is the workspace key used by every volume and trash row these tests add.
     */
    private val workspaceId = runBlocking { db.workspaceDao().insert(WorkspaceEntity(0L, OffsetDateTime.now(), "workspace-1")) }

    @Test
    fun createdVolumeIsRefreshedIntoTheLocalEntries() = runBlocking {
        val repository = volumes
        // The volume DAG lists one file and one directory, and the refresh must turn both into
        // local items under the volume.
        val dag = Dag2.VersionedDag.VolumeDag(listOf(RecordEntry.Item.File("file-1", "a.txt", 3L, 1), RecordEntry.Item.Directory("dir-1", "docs", 0L, 1)), 1, "Default Volume")
        val (_, record) = repository.createVolumeWithKey(dag, readKey)
        // This local volume row links the created record to the workspace, so the refresh and
        // getVolumeIdByRemoteId have a local volume to map the remote id onto.
        volumeDao.insertAll(listOf(VolumeEntity(0L, OffsetDateTime.now(), record.mutableRecordId, workspaceId, "Default Volume")))

        repository.refreshVolumeByRemoteId(context, record.mutableRecordId)

        // Entries are filed under the local volume id, not the remote one, so the items are listed
        // through IdRef(localId).
        val (_, localId) = repository.getVolumeIdByRemoteId(record.mutableRecordId)
        val names = entries.getItems(app.filesystem3.DriveId.FileSystemPointer.IdRef(localId)).map { (it as app.filesystem3.Item).remoteId to it.name }
        assertEquals(setOf("file-1" to "a.txt", "dir-1" to "docs"), names.toSet())
        // listVolumes must report exactly the one volume created here.
        assertEquals(listOf(record.mutableRecordId), repository.listVolumes().map { it.mutableRecordId })
    }

    /**
     * An upload that ends while the refresh reads the listing: its entry, added after the refresh
     * began and no longer local-only, is missing from that listing and stays.
     */
    @Test
    fun anEntryAddedWhileTheListingIsReadIsNotDeletedAsStale() = runBlocking {
        val dag = Dag2.VersionedDag.VolumeDag(listOf(RecordEntry.Item.File("file-1", "a.txt", 3L, 1)), 1, "Default Volume")
        val (_, record) = volumes.createVolumeWithKey(dag, readKey)
        volumeDao.insertAll(listOf(VolumeEntity(0L, OffsetDateTime.now(), record.mutableRecordId, workspaceId, "Default Volume")))
        val (_, localId) = volumes.getVolumeIdByRemoteId(record.mutableRecordId)
        // Delegates every call to records except getVolumeRecord. That override fetches the
        // listing and then upserts a second file, b.txt, under the same volume, as an upload
        // finishing between the fetch and the cleanup of entries missing from it would.
        val uploadEndingMidRefresh = object : app.sync2.MutableRecordSource by records {
            override suspend fun getVolumeRecord(mutableRecordId: String) = records.getVolumeRecord(mutableRecordId).also {
                entries.upsertEntries(listOf(app.filesystem3.FileSystemEntry(0L, OffsetDateTime.now(), "file-2", false, false, null, "b.txt", localId, null, 5L,
                    app.filesystem3.FileSystemEntry.FileSystemEntryType.FILE, null)))
            }
        }
        // Built by hand so that only the sync source differs from the shared repository; every
        // other dependency is the same fixture.
        VolumeRepositoryImpl(
            cryptography = { crypto }, dagRepository = { dags }, fileSystemEntryLocalDataSource = { entries },
            mutableRecordRepository = { uploadEndingMidRefresh }, timeProvider = { time.stamp.DefaultTimestampProvider() }, volumeLocalDataSource = { volumeDao },
        ).refreshVolumeByRemoteId(context, record.mutableRecordId)

        val names = entries.getItems(app.filesystem3.DriveId.FileSystemPointer.IdRef(localId)).map { (it as app.filesystem3.Item).name }
        // b.txt is absent from the fetched listing, yet it must survive the refresh next to a.txt.
        assertEquals(setOf("a.txt", "b.txt"), names.toSet())
    }

    @Test
    fun refreshedTrashMarksItsItemsTrashed() = runBlocking {
        val repository = trash
        // The trash DAG holds a single placed file, file-2.
        val placed = RecordEntry.Placed.File("file-2", "b.txt", "dir-1", 5L, 100L, 1, "volume-1")
        val (_, record) = repository.createTrash(Dag2.TrashDag(listOf(placed), 1), readKey, crypto.generateKey())
        // Gives the workspace a local trash row pointing at the created backend record, which
        // refreshTrash and getTrash then resolve.
        TrashDaoImpl(db::trashDao).insertAll(listOf(app.filesystem3.TrashEntity(0L, OffsetDateTime.now(), record.mutableRecordId, workspaceId)))

        // Refreshing twice checks that a repeated refresh still leaves one trashed entry rather
        // than a duplicate.
        repository.refreshTrash(context)
        repository.refreshTrash(context)

        val trashed = entries.getTrashedItems().map { it as app.filesystem3.Item }
        // There must be exactly one trashed item, file-2, with isTrashed set.
        assertEquals(listOf("file-2" to true), trashed.map { it.remoteId to it.isTrashed })
        assertEquals(record.mutableRecordId, repository.getTrash().remoteId)
    }

    @Test
    fun directoryAndFileRecordsKeepTheirLinks() = runBlocking {
        // The asset carries a nested location, so the comparison below covers nested values as
        // well as ids.
        val asset = CloudAssetMetadata("asset-1", "jpg", 10L, "image", 1.5, CloudAssetMetadata.Location(1.0, 2.0))
        val directory = DirectoryMutableRecord(crypto.generateKey(), "cid-d", "hd", "1", null, "dir-9", "parent-1", null, 0L, "2", "volume-1", listOf(asset))
        val file = FileMutableRecord(crypto.generateKey(), "cid-f", "hf", "1", null, "file-9", "dir-9", null, 3L, "2", "volume-1", "thumb-1")
        // Both records are saved in a single call under the same read key.
        records.saveMutableRecords(listOf(directory, file), emptyList(), readKey)

        val readDirectory = records.getDirectoryRecord("dir-9")
        val readFile = records.getFileRecord("file-9")
        // The directory must come back with its parent, volume, content id and asset list; the
        // file must come back with its parent dir-9, volume, content id and thumbnail id.
        assertEquals(listOf("parent-1", "volume-1", "cid-d", listOf(asset)), with(readDirectory) { listOf(parentMutableRecordId, volumeMutableRecordId, contentId, cloudAssetMetadata) })
        assertEquals(listOf("dir-9", "volume-1", "cid-f", "thumb-1"), with(readFile) { listOf(parentMutableRecordId, volumeMutableRecordId, contentId, thumbnailContentId) })
    }
}
