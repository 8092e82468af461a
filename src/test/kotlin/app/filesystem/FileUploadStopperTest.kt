/*
 * Sets up a test WorkManager, an entry "up" in a fresh volume, a cached copy of that entry and an
 * enqueued upload, then calls clearUser. The test then checks that all three are undone: the work
 * is cancelled, the entry row is gone and the cache folder no longer exists.
 */
package app.filesystem

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.filesystem2.FileCache
import app.filesystem3.FileSystemEntry
import app.filesystem3.VolumeEntity
import app.filesystem3.WorkspaceEntity
import app.storage.FileSystemRepository
import com.cyrelor.android.modules.database.MainDatabase
import com.cyrelor.android.modules.work.manager.StartFileUploadWorker
import java.io.File
import java.time.OffsetDateTime
import java.time.ZoneOffset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Stopping an upload (its notification's Stop action): the work, the entry row and the cached copy go. */
@RunWith(RobolectricTestRunner::class)
class FileUploadStopperTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, MainDatabase::class.java).build()
    private val time = OffsetDateTime.of(2024, 5, 1, 12, 0, 0, 0, ZoneOffset.UTC)

    @After fun close() = db.close()

    @Test
    fun aStoppedUploadLeavesNoWorkRowOrCopyBehind() = runBlocking(Dispatchers.IO) {
        // Must run before enqueue and getInstance; the synchronous executor runs WorkManager's own
        // bookkeeping on the calling thread, so states are settled when read.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val volumeId = db.volumeDao().upsert(VolumeEntity(0, time, "vol", db.workspaceDao().upsert(WorkspaceEntity(0, time, "ws")), "My Disk"))
        db.fileSystemEntryDao().upsert(FileSystemEntry(
            0, time, "up", true, false, null, "up.txt", volumeId, null, 7, FileSystemEntry.FileSystemEntryType.FILE, null))
        // The copy sits at the cache root under up/up.txt, one folder per record id; the final
        // assertion checks that the folder itself is deleted.
        val cached = File(FileCache.CacheFolder.getRootFolder(context), "up").apply { mkdirs(); File(this, "up.txt").writeText("x") }
        // Needs a network, so under the test driver it stays enqueued until stopped.
        StartFileUploadWorker.enqueue(context, "up")

        // The repository is built over this test's database, so the entry that clearUser removes
        // is the one stored above.
        FileUploadStopper { FileSystemRepository(db::fileSystemEntryDao, db::fileSystemEntryFilteredDao) }.clearUser(context, "up")

        // The tag ends in the record id; get blocks until the query answers.
        val work = WorkManager.getInstance(context).getWorkInfosByTag("START_FILE_UPLOAD_WORKER_FILE_MID_TAG_up").get()
        // Exactly one piece of work carries the tag, and it is cancelled.
        assertEquals(listOf(WorkInfo.State.CANCELLED), work.map { it.state })
        assertNull(db.fileSystemEntryDao().findOne("up"))
        assertFalse(cached.exists())
    }
}
