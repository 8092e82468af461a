/*
 * Drives the trash screen from the app's start. Each test makes folders at the volume's root,
 * trashes them through StartMoveToTrashWorker, opens the screen from the home header's trash
 * button and acts through its tags and dialog texts. Work an action enqueues is awaited by its
 * unique name and then run. After that, rows are awaited to go away and the backend's trash and
 * volume listings are compared as sorted names. The last test skips the screen and checks through
 * directory records that restoring a parent clears its child's expiry.
 */
package com.cyrelor.android.hivedisk

import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.lifecycle.Lifecycle
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import app.backup.Route
import app.database.dao.fileSystemDaos
import app.database.dao.offlineState
import app.filesystem3.Item
import app.modules.ModuleRegistry
import com.cyrelor.android.modules.work.manager.StartMoveToTrashWorker
import com.cyrelor.android.modules.work.manager.StartMoveWorker
import com.cyrelor.android.modules.work.manager.StartRestoreFromTrashWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The trash screen from the app's start against the backend stand-in: its listing, restore,
 * delete for good, empty, stop and multi-select, each through the screen's own controls.
 */
@RunWith(RobolectricTestRunner::class)
class TrashScreenTest : FileStandInTest() {

    /**
     * Names in the trash's backend block, sorted so assertions do not depend on listing order.
     */
    private suspend fun trashChildren() = ModuleRegistry.syncModule.get().getTrashRecord(ModuleRegistry.trashModule.get().getTrash().remoteId)
        .let { ModuleRegistry.userModule.get().fetchBlock(it.contentId, it.blockKey).children }.map { it.name }.sorted()

    private suspend fun volumeNames() = volumeChildren().map { it.name }.sorted()

    /** Folders made at the volume's root, moved to the trash by the app's work, then the trash screen. */
    private fun trashThenOpen(vararg names: String): List<Item.FolderItem> {
        signIn()
        createWorkspace()
        readyForUploads()
        // Each folder's move to the trash is enqueued first, and a single runWork then runs them
        // all.
        val folders = names.map { folder(it) }.onEach { StartMoveToTrashWorker.enqueue(context, it.remoteId) }
        runWork()
        // Home (the volume's root) leads to the trash through its header's trash button.
        start()
        awaitRoute(Route.FileExplorerRoute.Root.route)
        // The header's trash button is awaited before tapping, because tap fails if the node is
        // not there yet.
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("TRASH_BUTTON_TEST_TAG").fetchSemanticsNodes().isNotEmpty() }
        tap("TRASH_BUTTON_TEST_TAG")
        awaitRoute(Route.Trash.route)
        // Returns only once every trashed name is listed as a row.
        awaitRows(*names)
        return folders
    }

    private fun row(name: String) = "FILE_EXPLORER_ITEM_$name"

    /**
     * Waits until every given name has a row, up to 20 s in all.
     */
    private fun awaitRows(vararg names: String) = compose.waitUntil(20_000) {
        names.all { compose.onAllNodesWithTag(row(it)).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun awaitNoRow(name: String) = compose.waitUntil(20_000) { compose.onAllNodesWithTag(row(name)).fetchSemanticsNodes().isEmpty() }

    private fun awaitText(text: String) = compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(tag: String) = compose.onNodeWithTag(tag).performClick()

    /** The screen enqueues off the main thread: waits for [name]'s work, then runs it all. */
    private fun runEnqueued(name: String) {
        // runWork returns at once when nothing is open, so the screen's work must exist first.
        compose.waitUntil(10_000) { unfinished(name) > 0 }
        runWork()
    }

    /** Taps the stop action of [name]'s row. */
    private fun stop(name: String) = compose.onNode(hasClickAction() and hasAnyAncestor(hasTestTag(row(name)))).performClick()

    /**
     * Counts the work under the unique name that has not finished; 0 means all of it was stopped
     * or has ended.
     */
    private fun unfinished(name: String) = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().count { !it.state.isFinished }

    @Test
    fun listsTheTrashWithTheSpaceFiguresAndRefreshesOnResume() {
        // Takes the folder returned for Old, whose remote id is used below.
        val (old) = trashThenOpen("Old")
        // The figures as stored at each look: the screen's own refresh may store newer ones after the first.
        compose.waitUntil(10_000) {
            // Reads the stored figures without refreshing them.
            val account = runBlocking(Dispatchers.IO) { ModuleRegistry.contentModule.get().getAccounting(refresh = false)!! }
            // Total space is available plus used, formatted by formatBytesText. It is matched as a
            // substring of a longer label.
            val total = app.typography.formatBytesText(account.availableSpaceAmountInBytes + account.usedSpaceAmountInBytes, context, 0)
            compose.onAllNodesWithText(total, substring = true).fetchSemanticsNodes().isNotEmpty()
        }

        // Away from the screen, the local copy loses the entry; back on it, the refresh brings it back.
        scenario!!.moveToState(Lifecycle.State.CREATED)
        runBlocking(Dispatchers.IO) { fileSystemDaos.get().deleteEntriesByRemoteIds(listOf(old.remoteId)) }
        scenario!!.moveToState(Lifecycle.State.RESUMED)
        awaitRows("Old")
    }

    @Test
    fun restoresOneFromItsSheetAndSeveralInMultiSelect() {
        trashThenOpen("One", "Two", "Three", "Stay")
        // Tapping a row opens its sheet with the restore action.
        compose.onNodeWithTag(row("One")).performClick()
        tap("TRASH_RESTORE_TEST_TAG")
        runEnqueued("START_RESTORE_FROM_TRASH_WORKER_NAME")
        awaitNoRow("One")

        // The long press enters multi-select with Two; the click on Three adds it.
        compose.onNodeWithTag(row("Two")).performTouchInput { longClick() }
        compose.onNodeWithTag(row("Three")).performClick()
        tap("TRASH_MULTI_SELECT_RESTORE_TEST_TAG")
        runEnqueued("START_RESTORE_FROM_TRASH_WORKER_NAME")
        awaitNoRow("Two")
        awaitNoRow("Three")
        runBlocking(Dispatchers.IO) {
            // The restored folders are back at the volume's root, and only the untouched one stays
            // in the trash.
            assertEquals(listOf("One", "Three", "Two"), volumeNames())
            assertEquals(listOf("Stay"), trashChildren())
        }
    }

    @Test
    fun deletesOneForGoodThenEmptiesTheTrashEachAfterItsConfirmation() {
        trashThenOpen("Gone", "A", "B")
        compose.onNodeWithTag(row("Gone")).performClick()
        tap("TRASH_REMOVE_TEST_TAG")
        // Deleting for good needs the dialog's confirmation before any work is enqueued.
        compose.onNodeWithText("Delete").performClick()
        runEnqueued("START_REMOVE_FROM_TRASH_WORKER_NAME")
        awaitNoRow("Gone")
        runBlocking(Dispatchers.IO) { assertEquals(listOf("A", "B"), trashChildren()) }

        tap("TRASH_SCREEN_REMOVE_ALL_FROM_TRASH_BUTTON_TEST_TAG")
        // Emptying the trash needs its own confirmation as well.
        compose.onNodeWithText("Empty trash").performClick()
        runEnqueued("START_REMOVE_FROM_TRASH_WORKER_NAME")
        compose.waitUntil(20_000) { compose.onAllNodesWithTag("TRASH_EMPTY_PLACEHOLDER_TEST_TAG").fetchSemanticsNodes().isNotEmpty() }
        runBlocking(Dispatchers.IO) { assertEquals(emptyList<String>(), trashChildren()) }
    }

    @Test
    fun stopsOneRunningRestoreAtOnceAndSeveralAfterTheDialog() {
        val (a, b) = trashThenOpen("A", "B")
        // Enqueued directly and not run yet, so the row keeps showing it as waiting.
        StartRestoreFromTrashWorker.enqueue(context, a.remoteId)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Waiting to restore").fetchSemanticsNodes().size == 1 }
        // With one restore pending, stopping ends it without a dialog.
        stop("A")
        compose.waitUntil(10_000) { unfinished("START_RESTORE_FROM_TRASH_WORKER_NAME") == 0 }

        StartRestoreFromTrashWorker.enqueue(context, a.remoteId)
        StartRestoreFromTrashWorker.enqueue(context, b.remoteId)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Waiting to restore").fetchSemanticsNodes().size == 2 }
        // Lets the UI settle so the rows' stop actions are in place before tapping.
        compose.waitForIdle()
        stop("B")
        awaitText("Stop restoring?")
        // The dialog alone must not cancel anything; both restores are still pending.
        assertEquals(2, unfinished("START_RESTORE_FROM_TRASH_WORKER_NAME"))
        compose.onNodeWithText("Stop").performClick()
        compose.waitUntil(10_000) { unfinished("START_RESTORE_FROM_TRASH_WORKER_NAME") == 0 }
        // After stopping both, the rows stay and both folders remain in the trash.
        awaitRows("A", "B")
        runBlocking(Dispatchers.IO) { assertEquals(listOf("A", "B"), trashChildren()) }
    }

    @Test
    fun multiSelectDeletesTheSelectionForGoodAfterItsConfirmation() {
        trashThenOpen("A", "B", "Keep")
        // Enters the multi-select screen; the rows are only tapped there once it has fully
        // replaced the list.
        tap("TRASH_SCREEN_MULTI_SELECT_BUTTON_TEST_TAG")
        // The rows are tapped once the multi-select screen alone shows them.
        compose.waitUntil(20_000) {
            compose.onAllNodesWithTag("TRASH_MULTI_SELECT_REMOVE_TEST_TAG").fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodesWithTag(row("A")).fetchSemanticsNodes().size == 1
        }
        compose.onNodeWithTag(row("A")).performClick()
        compose.onNodeWithTag(row("B")).performClick()
        awaitText("2 selected")
        tap("TRASH_MULTI_SELECT_REMOVE_TEST_TAG")
        compose.onNodeWithText("Delete").performClick()
        runEnqueued("START_REMOVE_FROM_TRASH_WORKER_NAME")
        awaitNoRow("A")
        awaitNoRow("B")
        runBlocking(Dispatchers.IO) { assertEquals(listOf("Keep"), trashChildren()) }
        // The trash screen is still shown after the deletion.
        assertTrue(compose.onAllNodesWithTag("TRASH_SCREEN_TEST_TAG").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun aRestoredFolderTakesItsChildrenOutOfExpiry() {
        signIn()
        createWorkspace()
        readyForUploads()
        // Both folders are made at the root first; the move then puts Child under Parent.
        val (parent, child) = listOf(folder("Parent"), folder("Child"))
        // Moves Child into Parent, and runWork performs the move.
        StartMoveWorker.enqueue(context, false, parent.remoteId, child.id)
        runWork()
        StartMoveToTrashWorker.enqueue(context, parent.remoteId)
        runWork()
        runBlocking(Dispatchers.IO) {
            // In the trash, the child is pending expiry.
            val records = ModuleRegistry.syncModule.get()
            val record = records.getDirectoryRecord(child.remoteId)
            // Stores the child's record with an expiry of 1, passing its current contentIdHash as
            // previousContentIdHash, under the offline state's read key.
            records.saveMutableRecords(emptyList(), listOf(record.copy(expiryTimestampEpochSeconds = 1L, previousContentIdHash = record.contentIdHash)), offlineState.get().readKey())
        }
        StartRestoreFromTrashWorker.enqueue(context, parent.remoteId)
        runWork()
        runBlocking(Dispatchers.IO) {
            assertEquals(listOf("Parent"), volumeNames())
            // The child's expiry must be back to 0 after its parent is restored.
            assertEquals(0L, ModuleRegistry.syncModule.get().getDirectoryRecord(child.remoteId).expiryTimestampEpochSeconds)
        }
    }
}
