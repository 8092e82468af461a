/*
 * Drives uploads, downloads, offline toggles and sending copies through the explorer's own
 * controls. It then checks the results in the backend folder's listing, the local database, the
 * download folder and the intents the app starts. Before each test the user signs in and a
 * workspace is created. openExplorer starts the app and waits for its refresh to end, taps find
 * nodes by test tag or text, and runWork runs the queued WorkManager jobs until none is left open.
 * Failure cases make the backend fail its next requests before the work runs, and reset it
 * afterwards.
 */
package com.cyrelor.android.hivedisk

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.WorkManagerTestInitHelper
import app.auth.coroutines.CoroutineHolder
import app.continuation.ProvidersModule
import app.persistence.DatabaseProvider
import app.filesystem3.ViewModeSettings
import kotlinx.coroutines.Dispatchers
import app.filesystem2.FileCache
import app.filesystem3.Item
import app.filesystem3.RecordEntry
import androidx.lifecycle.ViewModelProvider
import app.files.FileExplorerViewModel
import app.modules.ModuleRegistry
import app.work.DirectoryCreateScheduler
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/** Issue 9's transfers from the explorer's own actions, against the backend stand-in. */
class TransferJobsTest : AppStandInTest() {
    /**
     * Five bytes, so a.txt is expected at size 5 in both the backend and the local checks.
     */
    private val a = "alpha".toByteArray()
    /**
     * 3000 bytes, byte i being i % 251. Downloads and shares are compared with this array byte for
     * byte, and its size is expected as 3000.
     */
    private val b = ByteArray(3000) { (it % 251).toByte() }

    /**
     * Runs before each test. It grants POST_NOTIFICATIONS on the shadow application and registers
     * StatFs figures for filesDir, so storage queries on that path return them.
     */
    @Before fun workspace() {
        signIn()
        createWorkspace()
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowStatFs.registerStats(context.filesDir, 1_000_000, 1_000_000, 1_000_000)
    }

    /**
     * Invokes the OnClick semantics action directly instead of injecting a touch.
     */
    private fun SemanticsNodeInteraction.click() = performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Polls for up to 20 s until some node has the tag, then returns an interaction for it. Using
     * that interaction still fails if more than one node carries the tag.
     */
    private fun awaitTag(tag: String) = compose.waitUntil(20_000) { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }
        .let { compose.onNodeWithTag(tag) }

    /**
     * Each explorer row is tagged FILE_EXPLORER_ITEM_ followed by the item's name.
     */
    private fun awaitItem(name: String) = awaitTag("FILE_EXPLORER_ITEM_$name")

    /**
     * Opens the item's sheet and waits for [entry] in it; the tap is repeated while the list is
     * still catching up with the work just run (a row of running work shows its progress, and no menu).
     */
    private fun sheet(name: String, entry: SemanticsMatcher): SemanticsNodeInteraction {
        // Matches any node nested, at any depth, inside the named item's row.
        val row = hasAnyAncestor(hasTestTag("FILE_EXPLORER_ITEM_$name"))
        compose.waitUntil(30_000) {
            // Taps only while the wanted entry is missing; once the sheet shows it, the poll
            // simply succeeds.
            if (compose.onAllNodes(entry).fetchSemanticsNodes().isEmpty()) {
                // The row's clickable nodes without progress info, read from the unmerged tree so
                // inner buttons are seen apart from the row.
                val menu = compose.onAllNodes(hasClickAction() and row and !SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo), useUnmergedTree = true)
                // Its stop button would be the one thing to tap there.
                val running = compose.onAllNodes(row and SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo), useUnmergedTree = true)
                // Taps only when the row shows no progress and exactly one clickable node is left.
                // With 0 or 2+ matches it waits for the next poll instead.
                if (running.fetchSemanticsNodes().isEmpty() && menu.fetchSemanticsNodes().size == 1) menu[0].click()
                // About 1 s (25 × 40 ms) of main-looper idling. This gives an opening sheet time
                // to show the entry before the next check, so it is not tapped again mid-opening.
                repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(40) }
            }
            compose.onAllNodes(entry).fetchSemanticsNodes().isNotEmpty()
        }
        // onNode fails if the matcher hits more than one node.
        return compose.onNode(entry)
    }

    /**
     * The app from its start, settled on the explorer's root; then into [folder] when given. Settled
     * means its refresh on resume is over: a refresh that read the folder's listing before an upload
     * ended would drop the uploaded entry, as no longer local and not in that listing.
     */
    private fun openExplorer(folder: String? = null) {
        start()
        awaitRoute("file_explorer/root")
        if (folder != null) {
            awaitItem(folder).click()
            awaitRoute("file_explorer/nested/{id}")
        }
        // Polls the current back-stack entry's FileExplorerViewModel until isRefreshOngoing is
        // false. Any exception while reading it counts as not yet settled, so the wait goes on
        // instead of failing.
        compose.waitUntil(20_000) {
            var refreshed = false
            // onActivity runs the block on the main thread and returns after it, so refreshed is
            // set before it is read below.
            scenario!!.onActivity { activity ->
                val entry = activity.navController!!.currentBackStackEntry!!
                refreshed = runCatching { !ViewModelProvider(entry)[FileExplorerViewModel::class.java].uiState.value.isRefreshOngoing }.getOrDefault(false)
            }
            refreshed
        }
    }

    /** A folder on the backend (the app's own create-folder work). */
    private fun folder(name: String) {
        runBlocking {
            // Takes the first value emitted for a null parent by the pointer repository and
            // resumes it through the parent lookup, giving the root the folder goes under.
            val root = ProvidersModule.fileSystemParentLookupProvider().resume(ProvidersModule.fileSystemPointerRepositoryProvider().waitFor(null).first())
            // copyFile hands the folder over to the create-folder work with the given name and
            // root; runWork below performs that work.
            DirectoryCreateScheduler(cryptography = CoroutineHolder.instance::get, fileSystemEntryRepository = ModuleRegistry.settingsModule::get)
                .copyFile(context, name, root)
        }
        runWork()
    }

    /** Picks [files] in the add sheet's document picker (the picker answered as the system would). */
    private fun pick(vararg files: Pair<String, ByteArray>) {
        // Each file is written under the cache folder's picked/ directory and turned into a
        // content URI, as a document provider would return it.
        val uris = files.map { (name, bytes) ->
            FileCache.CacheFolder.toContentUri(context, File(FileCache.CacheFolder.getRootFolder(context), "picked/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) })
        }
        awaitTag("ADD_CONTENT_TEST_TAG").click()
        awaitTag("ADD_CONTENT_BOTTOM_SHEET_ADD_FILES_TEST_TAG").click()
        // ShadowActivity records activities started for a result instead of launching them. The
        // wait polls until the picker's request shows up.
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        compose.waitUntil(10_000) { scenario!!.onActivity { request = shadowOf(it).nextStartedActivityForResult }; request != null }
        // The add-files action must ask for ACTION_OPEN_DOCUMENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request!!.intent.action)
        val result = Intent().apply {
            // Several picks come back as ClipData: the first URI starts the clip and the rest are
            // added as items. Two files, for example, give a clip of two items.
            clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
        // Answers the recorded request with RESULT_OK and the clip, as the system picker would.
        scenario!!.onActivity { shadowOf(it).receiveResult(request!!.intent, Activity.RESULT_OK, result) }
        // Returns only once every picked name is listed as a row.
        files.forEach { awaitItem(it.first) }
    }

    /** Runs the enqueued work, retries included, off the main thread, until none is left unfinished. */
    private fun runWork(timeoutMs: Long = 60_000) {
        val workManager = WorkManager.getInstance(context)
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        // Only queued or running work counts; succeeded, failed, cancelled and blocked work is not
        // waited for.
        val open = WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING)
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            // Periodic work goes back to ENQUEUED after each run and never finishes, so the loop
            // could not end if it were counted.
            val pending = workManager.getWorkInfos(open).get().filter { it.periodicityInfo == null }
            if (pending.isEmpty()) return
            // Marking constraints and the initial delay as met lets the test driver run each
            // enqueued job. This happens on its own thread while the main looper keeps being idled
            // below, so main-thread messages posted meanwhile are processed.
            val runner = thread { pending.filter { it.state == WorkInfo.State.ENQUEUED }.forEach { driver.setAllConstraintsMet(it.id); driver.setInitialDelayMet(it.id) } }
            while (runner.isAlive) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            // A retried job is enqueued again, so the outer loop queries anew. It ends when
            // nothing open remains or the deadline passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Fails with the work still open, so the stuck jobs show in the message.
        throw AssertionError("work still unfinished " + workManager.getWorkInfos(open).get())
    }

    /**
     * Finds the entry's mutable record id by its name in the database, taking the first row if the
     * name repeats, then loads the Item for it. It throws if no row has the name (getString on an
     * empty cursor) or no item is found.
     */
    private fun local(name: String): Item = runBlocking(Dispatchers.IO) {
        val id = DatabaseProvider.getDatabase().openHelper.readableDatabase
            .query("SELECT file_system_entry_mutable_record_id FROM file_system_entry WHERE file_system_entry_name = ?", arrayOf(name))
            .use { it.moveToFirst(); it.getString(0) }
        ModuleRegistry.settingsModule.get().findItem(id)!!
    }

    /** The children the folder's DAG names on the backend, by name, with their sizes. */
    private fun backend(folder: String): Map<String, Long> = runBlocking {
        // Loads the folder's directory record by its remote id, then fetches the block it names
        // and keeps only the file children. After both uploads this gives {a.txt=5, b.bin=3000}.
        val record = ModuleRegistry.syncModule.get().getDirectoryRecord(local(folder).remoteId)
        ModuleRegistry.userModule.get().fetchBlockAlt(record.contentId, record.blockKey).children
            .filterIsInstance<RecordEntry.Item.File>().associate { it.name to it.sizeInBytes }
    }

    /**
     * A download's location is <download root>/<remoteId>/<name>.
     */
    private fun downloaded(item: Item) = File(FileCache.DownloadFolder.getRootFolder(context), "${item.remoteId}/${item.name}")

    /**
     * Used after a tap whose work is enqueued asynchronously. runWork called before that work
     * exists would find nothing open and return at once.
     */
    private fun awaitEnqueued() = compose.waitUntil(10_000) { WorkManager.getInstance(context).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().isNotEmpty() }

    /**
     * Drains the whole queue of started activities and keeps the chooser intents; every other
     * started activity is consumed and lost.
     */
    private fun choosers() = generateSequence { shadowOf(context).nextStartedActivity }.filter { it.action == Intent.ACTION_CHOOSER }.toList()

    /** The intent of the one share chooser started within [timeoutMs]. */
    private fun awaitSharedIntent(timeoutMs: Long): Intent {
        val found = mutableListOf<Intent>()
        // Adds up across polls because each call empties the queue. single() then fails if more
        // than one chooser was started.
        compose.waitUntil(timeoutMs) { found += choosers(); found.isNotEmpty() }
        @Suppress("DEPRECATION") return found.single().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    }

    /** Long-presses a.txt, selects b.bin too and opens the multi-select's menu. */
    private fun selectBothAndOpenMenu() {
        // The long press enters multi-select with a.txt selected; the plain click on b.bin then
        // adds it.
        awaitItem("a.txt").performSemanticsAction(SemanticsActions.OnLongClick)
        awaitItem("b.bin").click()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("2 selected")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("FILE_EXPLORER_MULTI_SELECT_THREE_DOTS_BUTTON_TEST_TAG").click()
    }

    /**
     * The folder is made first so the picks land in Docs instead of the root. Each size must match
     * both in the backend's listing and in the local entry.
     */
    @Test fun twoPickedFilesAreUploadedIntoAFolderAndListedWithTheirSize() {
        folder("Docs")
        openExplorer("Docs")
        pick("a.txt" to a, "b.bin" to b)
        runWork()

        assertEquals(mapOf("a.txt" to 5L, "b.bin" to 3000L), backend("Docs"))
        // The local entry must be a sized item and carry the 5 bytes.
        assertEquals(5L, (local("a.txt") as Item.FileItem.SizedFileItem).sizeInBytes)
        awaitItem("a.txt")
        awaitItem("b.bin")
    }

    @Test fun theGridFetchesTheSizeOfAFileListedWithoutOne() {
        openExplorer()
        pick("a.txt" to a)
        runWork()
        // Clicks the list header's last clickable node; the next wait confirms the stored view
        // mode became GRID.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasTestTag("FILE_LIST_HEADER_TEST_TAG"))).let { it[it.fetchSemanticsNodes().size - 1] }.click()
        compose.waitUntil(10_000) { runBlocking { ProvidersModule.presentationModeFetcherProvider().resolve().first() } == ViewModeSettings.ViewMode.GRID }
        // The activity is closed before the size is cleared in the database, and openExplorer then
        // starts it again showing the grid.
        scenario!!.close()
        // Known by name only, as a listing made elsewhere leaves it.
        val unsized = {
            runBlocking(Dispatchers.IO) {
                DatabaseProvider.getDatabase().openHelper.writableDatabase
                    .execSQL("UPDATE file_system_entry SET file_system_entry_size_in_bytes = NULL WHERE file_system_entry_name = ?", arrayOf("a.txt"))
            }
        }
        unsized()
        openExplorer()
        // Passes once showing the grid has stored a size for a.txt again.
        compose.waitUntil(20_000) { local("a.txt") is Item.FileItem.SizedFileItem }

        // Likewise in the multi-select's grid.
        unsized()
        // Clears the size again while the screen is open, then enters multi-select, whose grid
        // must fetch it too.
        awaitItem("a.txt").performSemanticsAction(SemanticsActions.OnLongClick)
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("1 selected")).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(20_000) { local("a.txt") is Item.FileItem.SizedFileItem }
    }

    @Test fun availableOfflineDownloadsTheBytesAndOnlineOnlyDeletesThem() {
        openExplorer()
        pick("b.bin" to b)
        runWork()

        sheet("b.bin", hasTestTag("FILE_SYSTEM_ENTRY_BOTTOM_SHEET_MAKE_AVAILABLE_OFFLINE_TEST_TAG")).click()
        // The sheet's action enqueues the download asynchronously, so its tagged work is awaited
        // before runWork.
        compose.waitUntil(10_000) { WorkManager.getInstance(context).getWorkInfosByTag("START_FILE_DOWNLOAD_WORKER_TAG").get().isNotEmpty() }
        runWork()
        val file = downloaded(local("b.bin"))
        // The downloaded copy must equal the uploaded bytes exactly.
        assertArrayEquals(b, file.readBytes())

        sheet("b.bin", hasTestTag("FILE_SYSTEM_ENTRY_BOTTOM_SHEET_MAKE_ONLINE_ONLY_TEST_TAG")).click()
        // Making it online-only must delete the downloaded file.
        compose.waitUntil(10_000) { !file.exists() }
    }

    @Test fun sendACopySharesTheDownloadedFilesContentUri() {
        openExplorer()
        pick("a.txt" to a)
        runWork()
        // Makes a.txt available offline first, so a downloaded copy exists to be shared.
        sheet("a.txt", hasTestTag("FILE_SYSTEM_ENTRY_BOTTOM_SHEET_MAKE_AVAILABLE_OFFLINE_TEST_TAG")).click()
        compose.waitUntil(10_000) { WorkManager.getInstance(context).getWorkInfosByTag("START_FILE_DOWNLOAD_WORKER_TAG").get().isNotEmpty() }
        runWork()

        sheet("a.txt", hasTestTag("FILE_SYSTEM_ENTRY_BOTTOM_SHEET_SEND_COPY_TEST_TAG")).click()
        var chooser: Intent? = null
        compose.waitUntil(10_000) {
            // Pops started activities until it reaches a chooser; the ones before it are dropped.
            generateSequence { shadowOf(context).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }?.let { chooser = it }
            chooser != null
        }
        @Suppress("DEPRECATION") val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared stream must be the download folder's content URI for the downloaded file.
        @Suppress("DEPRECATION")
        assertEquals(FileCache.DownloadFolder.toContentUri(context, downloaded(local("a.txt"))), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test fun multiSelectSendACopyDownloadsTheOnlineOnlyFileThenSharesBoth() {
        openExplorer()
        pick("a.txt" to a, "b.bin" to b)
        runWork()
        // Only a.txt is made available offline, so b.bin stays online-only.
        sheet("a.txt", hasTestTag("FILE_SYSTEM_ENTRY_BOTTOM_SHEET_MAKE_AVAILABLE_OFFLINE_TEST_TAG")).click()
        compose.waitUntil(10_000) { WorkManager.getInstance(context).getWorkInfosByTag("START_FILE_DOWNLOAD_WORKER_TAG").get().isNotEmpty() }
        runWork()

        selectBothAndOpenMenu()
        awaitTag("FILE_EXPLORER_MULTI_SELECT_BOTTOM_SHEET_SEND_COPY_TEST_TAG").click()
        // b.bin is online-only: its download comes first, the share once it is done.
        awaitEnqueued()
        runWork()

        val send = awaitSharedIntent(10_000)
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        @Suppress("DEPRECATION") val uris = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Reads each shared URI back through the content resolver and compares the contents as a
        // set. Together with the size check below, exactly the two files must be shared, in any
        // order.
        assertEquals(setOf(a.toList(), b.toList()), uris.map { uri -> context.contentResolver.openInputStream(uri)!!.use { it.readBytes().toList() } }.toSet())
        assertEquals(2, uris.size)
    }

    /** Two uploaded files (online-only), both sent a copy from the multi-select while the backend answers [status]: the failure dialog shows. */
    private fun failedSendCopyOfTwo(status: Int) {
        openExplorer()
        pick("a.txt" to a, "b.bin" to b)
        runWork()
        selectBothAndOpenMenu()
        // The backend is set to fail the next requests with status before the send starts;
        // failNext(0) afterwards turns this off.
        standIns.backend.failNext(10_000, status)
        awaitTag("FILE_EXPLORER_MULTI_SELECT_BOTTOM_SHEET_SEND_COPY_TEST_TAG").click()
        awaitEnqueued()
        // A longer timeout, as the failing downloads go through their retries.
        runWork(240_000)
        standIns.backend.failNext(0)
        // Each attempt has failed by now, so the failure dialog must show.
        compose.waitUntil(20_000) { compose.onAllNodesWithText(context.getString(R.string.download_failed_title)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun aFailedMultiSelectSendACopyIsRetriedOnceTheBackendIsBackThenSharesBoth() {
        // The downloads fail with 503, then the retry runs with the backend answering normally
        // again.
        failedSendCopyOfTwo(503)
        compose.onNodeWithText(context.getString(R.string.download_retry)).click()
        awaitEnqueued()
        // The failure turns into the downloads' progress (its one button: Cancel).
        compose.waitUntil(10_000) {
            // Both checks are needed: the failure title must be gone and the Cancel button of the
            // downloads' progress shown.
            compose.onAllNodesWithText(context.getString(R.string.download_failed_title)).fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText(context.getString(R.string.download_cancel)).fetchSemanticsNodes().isNotEmpty()
        }
        runWork()
        @Suppress("DEPRECATION") val uris = awaitSharedIntent(20_000).getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Sorted by size, so a (5 bytes) comes before b (3000 bytes) whatever the order of the
        // URIs.
        assertEquals(listOf(a.toList(), b.toList()), uris.map { uri -> context.contentResolver.openInputStream(uri)!!.use { it.readBytes().toList() } }.sortedBy { it.size })
        // Once the share has started, no dialog may be left.
        compose.waitUntil(10_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
    }

    @Test fun cancelEndsAFailedMultiSelectSendACopy() {
        // The downloads fail with 404, then the user cancels.
        failedSendCopyOfTwo(404)
        compose.onNodeWithText(context.getString(R.string.download_cancel)).click()
        compose.waitUntil(10_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        // Gives a share that might still start time to do so before checking that none did.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(emptyList<Intent>(), choosers())
        assertEquals(0, compose.onAllNodes(isDialog()).fetchSemanticsNodes().size)
    }

    @Test fun aFailedUploadShowsAsFailedAndCanBeRetriedOrDiscarded() {
        folder("Up")
        openExplorer("Up")
        pick("a.txt" to a, "b.bin" to b)
        // Every request fails: each upload runs its four attempts (about 20 s each against the stand-in).
        standIns.backend.failNext(10_000)
        runWork(240_000)
        standIns.backend.failNext(0)
        // No file may have reached the backend folder.
        assertEquals(emptyMap<String, Long>(), backend("Up"))

        // Discarding a failed upload removes its row.
        sheet("b.bin", hasText(context.getString(R.string.discard_failed_upload))).click()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("FILE_EXPLORER_ITEM_b.bin").fetchSemanticsNodes().isEmpty() }

        sheet("a.txt", hasText(context.getString(R.string.retry_failed_upload))).click()
        // The retry replaces the finished upload work of the file (unique name, KEEP) with a new one.
        awaitEnqueued()
        runWork()
        // Only the retried a.txt is in the backend folder; the discarded b.bin never arrives.
        assertEquals(mapOf("a.txt" to 5L), backend("Up"))
    }
}
