package app.work2

import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.filesystem3.TrashEntity
import app.storage.TrashDaoImpl
import com.cyrelor.android.modules.work.manager.StartMoveToTrashWorker
import com.cyrelor.android.modules.work.manager.StartMoveWorker
import com.cyrelor.android.modules.work.manager.StartRestoreFromTrashWorker
import app.filesystem3.Item
import app.filesystem3.Dag2
import app.filesystem3.EntryRoot
import app.filesystem3.RecordEntry
import app.filesystem3.VolumeEntity
import app.filesystem3.WorkspaceEntity
import app.work.DirectoryCreateScheduler
import java.time.OffsetDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Move an entry into a folder, and restore an entry from the trash, each through its worker and the
 * app's worker factory, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MoveRestoreWorkTest : StandInWorkTest() {

    /**
     * Order matters: workspace, then volume, then a trash keyed with the volume's dedupKey, then
     * the local trash row, then folders. Returns the volume's remote id and the folders as local
     * items, in the order of the names.
     */
    private suspend fun setUp(vararg names: String): Pair<String, List<Item.FolderItem>> {
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).setWorkerFactory(factory).build(),
        )
        val workspaceId = db.workspaceDao().insert(WorkspaceEntity(0L, OffsetDateTime.now(), "workspace-1"))
        val (_, volume) = volumes.createVolumeWithKey(Dag2.VersionedDag.VolumeDag(emptyList(), 1, "Default Volume"), readKey)
        volumeDao.insertAll(listOf(VolumeEntity(0L, OffsetDateTime.now(), volume.mutableRecordId, workspaceId, "Default Volume")))
        val (_, trashRecord) = trash.createTrash(Dag2.TrashDag(emptyList(), 1), readKey, volume.dedupKey)
        TrashDaoImpl(db::trashDao).insertAll(listOf(TrashEntity(0L, OffsetDateTime.now(), trashRecord.mutableRecordId, workspaceId)))
        // Each create is run before the next one is enqueued, so the lookup by name finds the
        // folder just made.
        val folders = names.map { name ->
            DirectoryCreateScheduler(cryptography = { crypto }, fileSystemEntryRepository = { fileSystem })
                .copyFile(context, name, EntryRoot.VolumeRoot(volumeDao.getRootVolume()))
            runUnique("START_DIRECTORY_CREATE_WORKER_NAME")
            val id = volumeChildren(volume.mutableRecordId).single { it.name == name }.mutableRecordId
            // The local item carries both the numeric id and the remote id, which the workers are
            // given in different places.
            fileSystem.findItem(id) as Item.FolderItem
        }
        return volume.mutableRecordId to folders
    }

    /** The children of the directory as the backend holds it now. */
    private suspend fun directoryChildren(id: String) =
        records.getDirectoryRecord(id).let { dags.fetchBlockAlt(it.contentId, it.blockKey).children }

    @Test
    fun entryMovesFromTheVolumeIntoAFolder() = runBlocking {
        val (volumeId, folders) = setUp("Archive", "Docs")
        val (archive, docs) = folders

        // Docs is passed by its numeric id and the destination Archive by its remote id.
        StartMoveWorker.enqueue(context, false, archive.remoteId, docs.id)
        runUnique("START_MOVE_WORKER_NAME")
        assertEquals(listOf("Archive"), volumeChildren(volumeId).map { it.name })
        // Both sides of the move are checked: Archive's block lists Docs, and Docs' record names
        // Archive as its parent.
        assertEquals(listOf(docs.remoteId), directoryChildren(archive.remoteId).map { it.mutableRecordId })
        assertEquals(archive.remoteId, records.getDirectoryRecord(docs.remoteId).parentMutableRecordId)
    }

    @Test
    fun entryWhoseFolderIsExpiredIsRestoredToTheVolume() = runBlocking {
        val (volumeId, folders) = setUp("Archive", "Docs")
        val (archive, docs) = folders
        StartMoveWorker.enqueue(context, false, archive.remoteId, docs.id)
        runUnique("START_MOVE_WORKER_NAME")
        assertEquals(archive.remoteId, records.getDirectoryRecord(docs.remoteId).parentMutableRecordId)
        StartMoveToTrashWorker.enqueue(context, docs.remoteId)
        runUnique("START_MOVE_TO_TRASH_WORKER_NAME")
        // Docs now sits in the trash and is the only entry there.
        assertEquals(listOf(docs.remoteId), trashChildren().map { it.mutableRecordId })
        // The folder the entry was trashed from is itself pending expiry.
        val archiveRecord = records.getDirectoryRecord(archive.remoteId)
        // Archive's record is saved with expiryTimestampEpochSeconds set to 1 and
        // previousContentIdHash set to its current contentIdHash.
        records.saveMutableRecords(emptyList(), listOf(archiveRecord.copy(expiryTimestampEpochSeconds = 1L, previousContentIdHash = archiveRecord.contentIdHash)), readKey)

        StartRestoreFromTrashWorker.enqueue(context, docs.remoteId)
        // The restore cannot go back under Archive, and the assertions below expect the volume
        // root instead.
        runUnique("START_RESTORE_FROM_TRASH_WORKER_NAME")
        assertEquals(emptyList<RecordEntry>(), trashChildren())
        // Docs is listed after Archive at the volume root.
        assertEquals(listOf("Archive", "Docs"), volumeChildren(volumeId).map { it.name })
        val restored = records.getDirectoryRecord(docs.remoteId)
        // The restored record points at the volume and has an expiry of 0.
        assertEquals(listOf(volumeId, 0L), listOf(restored.parentMutableRecordId, restored.expiryTimestampEpochSeconds))
    }
}
