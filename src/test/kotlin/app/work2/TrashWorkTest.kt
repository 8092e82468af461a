package app.work2

import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.filesystem3.TrashEntity
import app.storage.TrashDaoImpl
import com.cyrelor.android.modules.work.manager.StartMoveToTrashWorker
import com.cyrelor.android.modules.work.manager.StartRemoveFromTrashWorker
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
 * Move a folder to the trash, then empty the trash, each through its worker and the app's worker
 * factory, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TrashWorkTest : StandInWorkTest() {

    @Test
    fun folderLeavesItsVolumeForTheTrashThenTheTrashIsEmptied() = runBlocking {
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).setWorkerFactory(factory).build(),
        )
        val workspaceId = db.workspaceDao().insert(WorkspaceEntity(0L, OffsetDateTime.now(), "workspace-1"))
        val (_, volume) = volumes.createVolumeWithKey(Dag2.VersionedDag.VolumeDag(emptyList(), 1, "Default Volume"), readKey)
        volumeDao.insertAll(listOf(VolumeEntity(0L, OffsetDateTime.now(), volume.mutableRecordId, workspaceId, "Default Volume")))
        // The trash is created with the volume's dedupKey, and its local row is needed before the
        // trash workers run.
        val (_, trashRecord) = trash.createTrash(Dag2.TrashDag(emptyList(), 1), readKey, volume.dedupKey)
        TrashDaoImpl(db::trashDao).insertAll(listOf(TrashEntity(0L, OffsetDateTime.now(), trashRecord.mutableRecordId, workspaceId)))
        DirectoryCreateScheduler(cryptography = { crypto }, fileSystemEntryRepository = { fileSystem })
            .copyFile(context, "Docs", EntryRoot.VolumeRoot(volumeDao.getRootVolume()))
        runUnique("START_DIRECTORY_CREATE_WORKER_NAME")
        // The volume started empty, so the created folder is its only child.
        val folder = volumeChildren(volume.mutableRecordId).single()

        // The folder is addressed by its remote id; runUnique below runs the move.
        StartMoveToTrashWorker.enqueue(context, folder.mutableRecordId)
        runUnique("START_MOVE_TO_TRASH_WORKER_NAME")
        assertEquals(emptyList<RecordEntry>(), volumeChildren(volume.mutableRecordId))
        // The trash entry keeps where it came from: the folder was at the root, so its parent id
        // and volume id are both the volume's.
        val placed = trashChildren().single() as RecordEntry.Placed.Directory
        assertEquals(listOf(folder.mutableRecordId, "Docs", volume.mutableRecordId, volume.mutableRecordId),
            listOf(placed.mutableRecordId, placed.name, placed.parentMutableRecordId, placed.volumeMutableRecordId))

        // No entry is named, and the whole trash is expected to be emptied.
        StartRemoveFromTrashWorker.enqueue(context)
        runUnique("START_REMOVE_FROM_TRASH_WORKER_NAME")
        assertEquals(emptyList<RecordEntry>(), trashChildren())
    }
}
