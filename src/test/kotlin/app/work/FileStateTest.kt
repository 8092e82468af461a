/*
 * Enqueues WorkManager requests tagged with entry ids, then passes a list of FileEntryState to
 * collectFileSystemStates and checks the DownloadState it derives for each entry. setUp installs a
 * test WorkManager with a synchronous executor before each test, so every enqueue is recorded
 * before the lookup runs. Requests built by waiting carry a one-hour delay and stay unfinished for
 * the whole test. A request without a delay runs to success at once and so shows how finished work
 * is treated. The unique work names and tags are the ones the lookup matches on, and the results
 * are read by position in the order the entries were given.
 */
package app.work

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.filesystem3.DownloadState
import app.filesystem3.FileEntryState
import app.filesystem3.Item
import java.time.OffsetDateTime
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** DownloadState from the entries' own states and the unfinished work tagged with them. */
@RunWith(RobolectricTestRunner::class)
class FileStateTest {
    /**
     * Succeeds at once whenever it runs, so a request's delay alone decides whether it is still
     * unfinished at lookup time.
     */
    class Done(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork() = Result.success()
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var work: WorkManager
    /**
     * One timestamp shared by every item the test builds.
     */
    private val now = OffsetDateTime.now()

    @Before fun setUp() {
        // Must run before WorkManager.getInstance so that the instance returned is the test one.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        work = WorkManager.getInstance(context)
    }

    /**
     * The test driver never advances the initial delay, so the request stays ENQUEUED; each given
     * tag is added, such as a worker tag and an entry's remote id.
     */
    private fun waiting(vararg tags: String): OneTimeWorkRequest =
        OneTimeWorkRequestBuilder<Done>().setInitialDelay(1, TimeUnit.HOURS).apply { tags.forEach { addTag(it) } }.build()

    private fun unique(name: String, request: OneTimeWorkRequest) {
        // APPEND_OR_REPLACE chains onto any existing work of that name, and result.get() blocks
        // until the enqueue is stored.
        work.enqueueUniqueWork(name, ExistingWorkPolicy.APPEND_OR_REPLACE, request).result.get()
    }

    /**
     * Folder n gets the remote id "dir-n", the tag its work is matched by.
     */
    private fun folder(id: Long) = FileEntryState.DirectoryState(
        Item.FolderItem.RemoteFolderItem(id, "dir-$id", false, now, "Folder $id", null, null))

    /**
     * File n gets the remote id "file-n" and a size of 10.
     */
    private fun sized(id: Long) = Item.FileItem.SizedFileItem.RemoteSizedFileItem(id, "file-$id", false, now, "f$id.jpg", null, null, 10, null)

    /**
     * Bridges the suspend collectFileSystemStates into the blocking test.
     */
    private fun states(vararg entries: FileEntryState) = runBlocking { entries.toList().collectFileSystemStates(context) }

    @Test fun directoriesShowTheirUnfinishedWork() {
        // Folder 2 has delayed create work tagged with its remote id, so it reads as enqueued and
        // active.
        unique("START_DIRECTORY_CREATE_WORKER_NAME", waiting("dir-2"))
        // Tagged "3", the numeric id of folder 3, not its remote id.
        unique("START_MOVE_WORKER_NAME", waiting("3"))
        // No delay here, so the synchronous executor runs the rename to success before the states
        // are collected.
        unique("START_RENAME_WORKER_NAME", OneTimeWorkRequestBuilder<Done>().addTag("dir-4").build())

        // Destructured by position: folders 1 to 4 in the order passed.
        val (idle, creating, moving, renamed) = states(folder(1), folder(2), folder(3), folder(4))

        assertTrue(idle is DownloadState.QueuedState.NotDownloadedState)
        assertTrue(creating is DownloadState.QueuedState.ActiveState.EnqueuedActiveState)
        // move work is matched by the entry's numeric id, the other kinds by its remote id
        assertTrue(moving is DownloadState.QueuedState.ScanState.EnqueuedScanState)
        // finished work no longer shows
        assertTrue(renamed is DownloadState.QueuedState.NotDownloadedState)
    }

    @Test fun filesShowTheirOwnStateOrTheirWork() {
        // File 3 has pending download work and file 4 pending upload work; file 5 has both trash
        // and download work.
        work.enqueue(waiting("START_FILE_DOWNLOAD_WORKER_TAG", "file-3")).result.get()
        work.enqueue(waiting("START_FILE_UPLOAD_WORKER_TAG", "file-4")).result.get()
        unique("START_MOVE_TO_TRASH_WORKER_NAME", waiting("file-5"))
        work.enqueue(waiting("START_FILE_DOWNLOAD_WORKER_TAG", "file-5")).result.get()

        // File 1 succeeded with no work tagged for it, and file 2 is a plain file whose load state
        // has no completed background work.
        val result = states(
            FileEntryState.LoadState.Available.Success(sized(1), null),
            FileEntryState.LoadState.WithoutCompletedBackgroundWork(
                Item.FileItem.PlainFileItem.RemotePlainFileItem(2, "file-2", false, now, "f2.jpg", null, null), null),
            FileEntryState.LoadState.Available.Success(sized(3), null),
            FileEntryState.LoadState.Available.Success(sized(4), null),
            FileEntryState.LoadState.Available.Success(sized(5), null),
        )

        assertTrue(result[0] is DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailSuccessState)
        assertTrue(result[1] is DownloadState.ThumbnailedState.NotInflatedThumbnailState)
        assertTrue(result[2] is DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailQueueActiveState)
        assertTrue(result[3] is DownloadState.ThumbnailedState.ThumbnailResultState.ThumbnailFileEnqueuedState)
        // move-to-trash is looked up before the download
        assertTrue(result[4] is DownloadState.ThumbnailedState.ThumbnailRetryState.ThumbnailRetryEnqueuedState)
    }
}
