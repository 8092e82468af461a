package app.work2

import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.filesystem3.Dag2
import app.filesystem3.EntryRoot
import app.filesystem3.RecordEntry
import app.filesystem3.VolumeEntity
import app.filesystem3.WorkspaceEntity
import app.work.DirectoryCreateScheduler
import app.work.RenameWorkStarter
import java.time.OffsetDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Create a folder and rename it, each through its starter, the app's worker factory and its worker,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class FolderWorkTest : StandInWorkTest() {

    @Test
    fun folderIsCreatedThenRenamedOnTheBackend() = runBlocking {
        // The worker factory must be installed before any enqueue, or the workers would not get
        // the use cases wired in StandInWorkTest.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).setWorkerFactory(factory).build(),
        )
        // The workspace row comes first because the local volume row refers to its id.
        val workspaceId = db.workspaceDao().insert(WorkspaceEntity(0L, OffsetDateTime.now(), "workspace-1"))
        // The volume is created on the backend with the shared readKey and then mirrored locally
        // under the same mutable record id.
        val (_, volume) = volumes.createVolumeWithKey(Dag2.VersionedDag.VolumeDag(emptyList(), 1, "Default Volume"), readKey)
        volumeDao.insertAll(listOf(VolumeEntity(0L, OffsetDateTime.now(), volume.mutableRecordId, workspaceId, "Default Volume")))

        // This only enqueues the create work; nothing reaches the backend until runUnique.
        DirectoryCreateScheduler(cryptography = { crypto }, fileSystemEntryRepository = { fileSystem })
            .copyFile(context, "Docs", EntryRoot.VolumeRoot(volumeDao.getRootVolume()))
        runUnique("START_DIRECTORY_CREATE_WORKER_NAME")
        // The volume started empty, so single holds only if exactly one folder was created.
        val folder = volumeChildren(volume.mutableRecordId).single() as RecordEntry.Item.Directory
        assertEquals("Docs", folder.name)
        val record = records.getDirectoryRecord(folder.mutableRecordId)
        // The name is read from the directory's own content block, fetched with the key held in
        // its record.
        assertEquals("Docs", dags.fetchBlockAlt(record.contentId, record.blockKey).name)

        // The folder is addressed by its mutable record id, which the rename keeps.
        RenameWorkStarter { fileSystem }.moveFile(context, folder.mutableRecordId, "Papers")
        runUnique("START_RENAME_WORKER_NAME")
        // Still exactly one child, now under the new name, so the rename replaced the entry rather
        // than adding one.
        assertEquals(listOf("Papers"), volumeChildren(volume.mutableRecordId).map { it.name })
        val renamed = records.getDirectoryRecord(folder.mutableRecordId)
        assertEquals("Papers", dags.fetchBlockAlt(renamed.contentId, renamed.blockKey).name)
    }
}
