/*
 * Drives TrashViewModel directly. Folders are made and trashed through work, the app is started
 * until the loading route, and the view model is taken from the activity with its FACTORY.
 * awaitListing polls contentStateFlow until a Ready state lists exactly the expected names with no
 * refresh running. After each action's work has run, the backend's trash and volume children are
 * checked.
 */
package com.cyrelor.android.hivedisk

import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import app.backup.Route
import app.filesystem3.Item
import app.modules.ModuleRegistry
import app.trash.TrashViewModel
import app.trash2.TrashState
import com.cyrelor.android.modules.work.manager.StartMoveToTrashWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The trash screen's view model from the app's start against the backend stand-in: the trashed
 * entries with the space figures, restore, delete for good and empty.
 */
@RunWith(RobolectricTestRunner::class)
class TrashViewModelTest : FileStandInTest() {

    /**
     * Children of the trash's backend block, in the block's own order.
     */
    private suspend fun trashChildren() = ModuleRegistry.syncModule.get().getTrashRecord(ModuleRegistry.trashModule.get().getTrash().remoteId)
        .let { ModuleRegistry.userModule.get().fetchBlock(it.contentId, it.blockKey).children }

    /** Folders made at the volume's root, then moved to the trash by the app's work. */
    private fun trashed(vararg names: String): List<Item.FolderItem> =
        names.map { folder(it) }.onEach { StartMoveToTrashWorker.enqueue(context, it.remoteId) }.also { runWork() }

    private fun trashViewModel(): TrashViewModel {
        start()
        awaitRoute(Route.Loading.route)
        lateinit var viewModel: TrashViewModel
        // Scoped to the activity, so it lives as long as the scenario's activity does.
        scenario!!.onActivity { viewModel = ViewModelProvider(it, TrashViewModel.FACTORY)[TrashViewModel::class.java] }
        return viewModel
    }

    /** The Ready state once it lists [names] and no refresh runs. */
    private fun TrashViewModel.awaitListing(vararg names: String): TrashState.Ready {
        var ready: TrashState.Ready? = null
        compose.waitUntil(20_000) {
            // Compares as sets, so order is ignored and duplicates collapse. With no names it
            // waits for an empty Ready listing.
            ready = (contentStateFlow.value as? TrashState.Ready)?.takeIf { state ->
                !state.isRefreshOngoing && state.files.map { it.entry.name }.toSet() == names.toSet()
            }
            ready != null
        }
        return ready!!
    }

    /** The view model enqueues off the main thread: waits for its work, then runs it. */
    private fun runEnqueuedWork() {
        val open = WorkQuery.fromStates(WorkInfo.State.ENQUEUED)
        compose.waitUntil(10_000) { WorkManager.getInstance(context).getWorkInfos(open).get().isNotEmpty() }
        runWork()
    }

    @Test
    fun trashedEntriesAreListedThenRestoredOrDeletedForGood() {
        signIn()
        createWorkspace()
        readyForUploads()
        // The first folder is ignored; Keep is restored and Gone deleted for good, so only Old is
        // left in the trash.
        val (_, keep, gone) = trashed("Old", "Keep", "Gone")
        val viewModel = trashViewModel()

        val listed = viewModel.awaitListing("Old", "Keep", "Gone")
        val account = runBlocking(Dispatchers.IO) { ModuleRegistry.contentModule.get().getAccounting(refresh = false)!! }
        // The listed figures must equal the stored accounting, read without refreshing.
        assertEquals(account.availableSpaceAmountInBytes to account.usedSpaceAmountInBytes,
            listed.availableSpaceAmountInBytes to listed.usedSpaceAmountInBytes)

        // Restore is followed straight by runWork, while removal below first waits until its work
        // is enqueued.
        viewModel.restoreItemsFromTrash(listOf(keep.remoteId))
        runWork()
        viewModel.removeItemsFromTrash(listOf(gone.remoteId))
        runEnqueuedWork()

        runBlocking(Dispatchers.IO) {
            assertEquals(listOf("Old"), trashChildren().map { it.name })
            assertEquals(listOf("Keep"), volumeChildren().map { it.name })
        }
        // The listing updates only after an explicit refresh, which must show Old alone.
        viewModel.refreshTrash()
        viewModel.awaitListing("Old")
    }

    @Test
    fun emptyingTheTrashRemovesEverythingAndAnEmptyTrashStaysEmpty() {
        signIn()
        createWorkspace()
        readyForUploads()
        trashed("A", "B")
        val viewModel = trashViewModel()
        viewModel.awaitListing("A", "B")

        viewModel.removeAllFromTrash()
        runEnqueuedWork()
        runBlocking(Dispatchers.IO) { assertEquals(emptyList<Any>(), trashChildren()) }
        viewModel.refreshTrash()
        viewModel.awaitListing()

        // Emptying again, with nothing in the trash, succeeds and changes nothing.
        viewModel.removeAllFromTrash()
        runEnqueuedWork()
        // Emptying an already empty trash must leave no failed work behind.
        assertTrue(WorkManager.getInstance(context).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.FAILED)).get().isEmpty())
        runBlocking(Dispatchers.IO) { assertEquals(emptyList<Any>(), trashChildren()) }
    }
}
