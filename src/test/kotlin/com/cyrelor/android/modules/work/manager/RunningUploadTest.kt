/*
 * Drives StartFileUploadWorker through WorkManager's test setup, using a worker factory whose
 * enqueue task reports 0.5 progress and then suspends on release. The first test waits for the
 * running work to publish that progress and checks that collectFileSystemStates turns it into a
 * progress state for the same entry. The second stores a matching file row, starts the upload,
 * sends the single action of the upload notification, and waits for the work to be cancelled and
 * the row deleted. Work is found by a tag built from a random id, and @After completes release so
 * no worker stays suspended.
 */
package com.cyrelor.android.modules.work.manager

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.WorkManagerTestInitHelper
import app.event.FileOperationMethod
import app.filesystem.ApplySettingsTask
import app.filesystem.EnqueueTask
import app.filesystem.ErrorMatcher
import app.filesystem3.DownloadState.ThumbnailedState.ThumbnailResultState.ThumbnailProgressState
import app.filesystem3.FileEntryState
import app.filesystem3.FileSystemEntry
import app.filesystem3.Item
import app.filesystem3.VolumeEntity
import app.filesystem3.WorkspaceEntity
import app.notification.NotificationHelper
import app.persistence.DatabaseProvider
import app.result.OperationResult
import app.work.collectFileSystemStates
import java.time.OffsetDateTime
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * An upload while it runs: the worker publishes its progress where the file's state reads it, and
 * the Stop action of its notification ends it and forgets the file.
 */
@RunWith(RobolectricTestRunner::class)
class RunningUploadTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A random suffix keeps the tag and the row ids of one test from matching another's.
     */
    private val id = "up-${UUID.randomUUID()}"
    private val item = Item.FileItem.SizedFileItem.LocalSizedFileItem(0, id, false, OffsetDateTime.now(), "a.txt", null, null, 10, null)
    private val entry = FileEntryState.LoadState.WithoutCompletedBackgroundWork(item, null)
    /**
     * Completed only in end, so the upload stays RUNNING for as long as a test needs it.
     */
    private val release = CompletableDeferred<Unit>()

    @Before fun startWorkManager() {
        // The upload use case reports half its blocks sent, then waits until the test lets it end.
        val factory = object : WorkerFactory() {
            // Every requested worker is a StartFileUploadWorker built with three tasks: an error
            // matcher that matches nothing, a settings task that succeeds with entry, and an
            // enqueue task that reports half progress and then waits.
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                StartFileUploadWorker(appContext, workerParameters,
                    { object : ErrorMatcher { override suspend fun matches(throwable: Throwable?) = false } },
                    {
                        object : ApplySettingsTask {
                            override suspend fun applySettings(context: Context, shouldInflateIfNeeded: Boolean, mutableRecordId: String) =
                                OperationResult.Success(entry)
                        }
                    },
                    {
                        object : EnqueueTask {
                            override suspend fun enqueue(context: Context, file: FileEntryState.LoadState, method: FileOperationMethod, progress: suspend (Float) -> Unit) {
                                progress(0.5f)
                                release.await()
                            }
                        }
                    })
        }
        // A single-thread executor runs the worker on a background thread, so the tests poll for
        // its state instead of expecting it to finish synchronously.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setWorkerFactory(factory).setExecutor(Executors.newSingleThreadExecutor()).build())
    }

    @After fun end() { release.complete(Unit) }

    /**
     * The tag is the prefix followed by the file id; single() fails unless exactly one work item
     * carries it.
     */
    private fun work() = WorkManager.getInstance(context).getWorkInfosByTag("START_FILE_UPLOAD_WORKER_FILE_MID_TAG_$id").get().single()

    private fun startUpload() {
        StartFileUploadWorker.enqueue(context, id)
        // The test driver runs constrained work only once its constraints are marked met for that
        // work id.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(work().id)
    }

    /**
     * Polls [condition], idling the main looper and sleeping 20 ms between tries, and throws an
     * exception naming [what] once ten seconds have passed.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test fun theRunningUploadShowsTheProgressItPublished() {
        startUpload()
        // Both conditions are needed, because RUNNING alone does not mean the progress report has
        // been published yet.
        await("the progress") { work().state == WorkInfo.State.RUNNING && work().progress.keyValueMap.isNotEmpty() }

        // Reads the published progress back the way the app does for this entry; exactly one state
        // is expected, a progress state holding 0.5.
        val state = runBlocking { listOf(entry).collectFileSystemStates(context) }.single()

        assertEquals(0.5f, (state as ThumbnailProgressState).progress)
    }

    @Test fun theStopActionOfItsNotificationEndsItAndLeavesNoRow() = runBlocking {
        val db = DatabaseProvider.getDatabase()
        // A workspace and a volume are upserted so the file row has a parent volume. The row's
        // remote id is the worker's id, so it is the row the stop must remove.
        val volumeId = db.volumeDao().upsert(VolumeEntity(0, item.lastUpdateDateTime, "vol-$id",
            db.workspaceDao().upsert(WorkspaceEntity(0, item.lastUpdateDateTime, "ws-$id")), "My Disk"))
        db.fileSystemEntryDao().upsert(FileSystemEntry(
            0, item.lastUpdateDateTime, id, true, false, null, "a.txt", volumeId, null, 10, FileSystemEntry.FileSystemEntryType.FILE, null))
        startUpload()
        await("the upload to run") { work().state == WorkInfo.State.RUNNING }

        // Builds the upload notification for the item at 0.5 and sends the pending intent of its
        // only action.
        NotificationHelper.showUploadProgress(context, item, 0.5f).actions.single().actionIntent.send()
        await("the stop") { work().state == WorkInfo.State.CANCELLED }

        // The deletion is awaited on its own, since the work being CANCELLED does not mean the row
        // is already gone.
        await("the row to go") { runBlocking { db.fileSystemEntryDao().findOne(id) } == null }
        assertNull(db.fileSystemEntryDao().findOne(id))
    }
}
