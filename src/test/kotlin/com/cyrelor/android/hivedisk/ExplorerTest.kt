/*
 * Exercises the file explorer end to end: each test starts signed in with a new workspace,
 * launches MainActivity through openExplorer, and drives the Compose UI by test tags and text.
 * Work the UI enqueues (folder creation, rename, trash) only runs when runWork releases it through
 * the WorkManager test driver, usually after runWorkClosed has closed the activity. Outcomes are
 * read back from the local store through localItem and from the backend through backendName.
 * folders seeds directories through the same scheduler and worker before any screen opens.
 * scenario is closed and reopened between phases, so each check after a close relaunches the app.
 */
package com.cyrelor.android.hivedisk

import android.Manifest
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.continuation.ProvidersModule
import androidx.lifecycle.ViewModelProvider
import app.files.FileExplorerViewModel
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.WorkManagerTestInitHelper
import kotlin.concurrent.thread
import app.filesystem3.FileSorting
import app.filesystem3.Item
import app.filesystem3.ViewModeSettings
import app.modules.ModuleRegistry
import app.auth.coroutines.CoroutineHolder
import app.work.DirectoryCreateScheduler
import app.backup.MoveQuery
import app.navigation.args.NavArgs
import app.typography.formatBytesText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The file explorer from MainActivity against the stand-ins, on a freshly created workspace. */
class ExplorerTest : AppStandInTest() {

    /**
     * JUnit runs the superclass's startApp first, so the database is already cleared and the
     * environment saved before signIn.
     */
    @Before
    fun workspace() {
        signIn()
        createWorkspace()
        // Granted before any activity starts, so any check of this permission in the explorer or
        // its workers finds it held.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun openExplorer() {
        start()
        // The wait uses awaitRoute's default 20 s timeout.
        awaitRoute("file_explorer/root")
    }

    /** Runs the enqueued work off the main thread (the workers use Room, which refuses the main thread). */
    private fun runWork() {
        val workManager = WorkManager.getInstance(context)
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        // Each round releases the one-off work currently ENQUEUED. Periodic work is skipped
        // because it returns to ENQUEUED after every run and would never drain. Work enqueued by
        // finished work is picked up in a later round, for at most 50 rounds.
        repeat(50) {
            val pending = workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().filter { it.periodicityInfo == null }
            if (pending.isEmpty()) return
            // join makes this round's work finish before waitForIdle and the next query.
            thread { pending.forEach { driver.setAllConstraintsMet(it.id); driver.setInitialDelayMet(it.id) } }.join()
            compose.waitForIdle()
        }
    }

    /**
     * Once [uniqueWork] is enqueued, closes the activity (its requests would compete with the
     * worker's for the stand-in) and runs the work.
     */
    private fun runWorkClosed(uniqueWork: String) {
        // Waits for the unique work to exist, so the activity is not closed before the UI has
        // enqueued it.
        compose.waitUntil(10_000) { WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueWork).get().isNotEmpty() }
        scenario!!.close()
        runWork()
    }

    /**
     * Fires the node's OnClick action directly instead of injecting a touch at its position.
     */
    private fun SemanticsNodeInteraction.click() = performSemanticsAction(SemanticsActions.OnClick)

    // A window closing while the tree is read can fail the read: that counts as not there yet.
    private fun awaitTag(tag: String) = compose.waitUntil(20_000) { runCatching { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false) }
        .let { compose.onNodeWithTag(tag) }

    /**
     * The tag ends with the display name, e.g. "Docs" gives FILE_EXPLORER_ITEM_Docs.
     */
    private fun awaitItem(name: String) = awaitTag("FILE_EXPLORER_ITEM_$name")

    /**
     * Lists the content under the first pointer from waitFor(null). single throws if no entry, or
     * more than one, has this name.
     */
    private fun localItem(name: String): Item = runBlocking {
        ModuleRegistry.settingsModule.get().observeContent(
            ProvidersModule.fileSystemPointerRepositoryProvider().waitFor(null).first(),
        ).first().map { it.fileSystemEntry }.single { it.name == name }
    }

    private fun backendName(item: Item): String = runBlocking {
        // The directory record found by remoteId gives the contentId and blockKey whose fetched
        // block holds the name as the backend stores it. A match shows the worker pushed the
        // change.
        val record = ModuleRegistry.syncModule.get().getDirectoryRecord(item.remoteId)
        ModuleRegistry.userModule.get().fetchBlockAlt(record.contentId, record.blockKey).name
    }

    @Test
    fun createFolderValidatesItsNameThenOpensItAndComesBack() {
        openExplorer()
        compose.onNodeWithTag("ADD_CONTENT_TEST_TAG").click()
        awaitTag("ADD_CONTENT_BOTTOM_SHEET_CREATE_NEW_FOLDER_TEST_TAG").click()
        val field = awaitTag("NAME_UPDATE_DIALOG_FILE_OR_DIRECTORY_NAME_TEXT_FIELD_TEST_TAG")
        val confirm = compose.onNodeWithTag("NAME_UPDATE_DIALOG_CREATE_FOLDER_TEST_TAG")
        // With the field still empty, confirm is disabled.
        confirm.assertIsNotEnabled()
        // A name containing a slash keeps confirm disabled.
        field.performTextInput("a/b")
        confirm.assertIsNotEnabled()
        // performTextInput appends, so the invalid text is cleared before "Docs" is typed.
        field.performTextClearance()
        field.performTextInput("Docs")
        confirm.assertIsEnabled().click()

        awaitItem("Docs")
        // The folder is already listed locally; only the worker puts it on the backend.
        runWorkClosed("START_DIRECTORY_CREATE_WORKER_NAME")
        assertEquals("Docs", backendName(localItem("Docs")))

        // runWorkClosed closed the activity, so the app is launched again before the folder is
        // opened.
        openExplorer()
        compose.waitForIdle()
        awaitItem("Docs").click()
        awaitRoute("file_explorer/nested/{id}")
        compose.waitForIdle()
        // Back from the nested folder should return to the root list.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        awaitRoute("file_explorer/root")
        awaitItem("Docs")
    }

    /** Creates these folders at the root through the app's folder creation and its worker. */
    private fun folders(vararg names: String) {
        runBlocking {
            // The root is resolved first, then each name is scheduled through
            // DirectoryCreateScheduler with the providers the app itself uses.
            val root = ProvidersModule.fileSystemParentLookupProvider().resume(ProvidersModule.fileSystemPointerRepositoryProvider().waitFor(null).first())
            names.forEach {
                DirectoryCreateScheduler(cryptography = CoroutineHolder.instance::get, fileSystemEntryRepository = ModuleRegistry.settingsModule::get)
                    .copyFile(context, it, root)
            }
        }
        // Runs before any activity exists, so no screen requests compete with the worker.
        runWork()
    }

    private fun awaitText(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun renameFromTheFolderSheetRenamesOnTheBackend() {
        folders("Old")
        openExplorer()
        awaitItem("Old")
        // The clickable inside the item row is only reachable in the unmerged tree; the merged
        // tree folds it into the row.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasTestTag("FILE_EXPLORER_ITEM_Old")), useUnmergedTree = true).click()
        awaitTag("FILE_SYSTEM_ENTRY_BOTTOM_SHEET_RENAME_TEST_TAG").click()
        val field = awaitTag("NAME_UPDATE_DIALOG_FILE_OR_DIRECTORY_NAME_TEXT_FIELD_TEST_TAG")
        field.performTextClearance()
        field.performTextInput("New")
        compose.onNodeWithTag("NAME_UPDATE_DIALOG_CREATE_FOLDER_TEST_TAG").click()
        awaitItem("New")
        runWorkClosed("START_RENAME_WORKER_NAME")
        assertEquals("New", backendName(localItem("New")))
    }

    @Test
    fun sortAndGridArePersistedAndShownAfterARestart() {
        openExplorer()
        // The first tap on the "Name" header switches the stored rule to FILENAME_DESCENDING, as
        // the wait below expects.
        compose.onNodeWithText("Name").click()
        // The header must offer at least three clickables. The last one is tapped, and the wait
        // below expects GRID afterwards.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasTestTag("FILE_LIST_HEADER_TEST_TAG")))
            .fetchSemanticsNodes().size.let { assertTrue(it >= 3) }
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasTestTag("FILE_LIST_HEADER_TEST_TAG")))
            .let { it[it.fetchSemanticsNodes().size - 1] }.click()
        // Both values must reach storage before the activity closes, or the relaunch could read
        // the old ones.
        compose.waitUntil(10_000) {
            runBlocking {
                ProvidersModule.fileSortingRuleRepositoryProvider().pause().first() == FileSorting.SortingRule.FILENAME_DESCENDING &&
                    ProvidersModule.presentationModeFetcherProvider().resolve().first() == ViewModeSettings.ViewMode.GRID
            }
        }
        // Closing and relaunching within the process makes the explorer read the stored sort and
        // view mode again.
        scenario!!.close()
        openExplorer()
        compose.onNodeWithTag("FILE_LIST_HEADER_TEST_TAG").assertExists()
        assertEquals(
            FileSorting.SortingRule.FILENAME_DESCENDING to ViewModeSettings.ViewMode.GRID,
            runBlocking { ProvidersModule.fileSortingRuleRepositoryProvider().pause().first() to ProvidersModule.presentationModeFetcherProvider().resolve().first() },
        )
        // Once the stored rule shows, the first tap flips it.
        compose.waitUntil(10_000) { sortRule() == FileSorting.SortingRule.FILENAME_DESCENDING }
        compose.onNodeWithText("Name").click()
        // The flip is checked first in storage and then in the screen's state.
        compose.waitUntil(10_000) { runBlocking { ProvidersModule.fileSortingRuleRepositoryProvider().pause().first() } == FileSorting.SortingRule.FILENAME_ASCENDING }
        compose.waitUntil(10_000) { sortRule() == FileSorting.SortingRule.FILENAME_ASCENDING }
    }

    /** The rule the explorer shows once sorting is unlocked (null while it is locked). */
    private fun sortRule(): FileSorting.SortingRule? {
        var rule: FileSorting.SortingRule? = null
        scenario!!.onActivity { activity ->
            val state = ViewModelProvider(activity.navController!!.currentBackStackEntry!!)[FileExplorerViewModel::class.java].uiState.value
            // While sorting is disabled this yields null, so the waits above keep polling.
            rule = state.currentFileSortingRule.takeIf { state.isSortingEnabled }
        }
        return rule
    }

    @Test
    fun offlineBannerShowsWithoutNetworkAndCanBeDismissed() {
        openExplorer()
        // Reading the title from resources makes the match follow the current locale.
        val banner = context.getString(R.string.offline_banner_title)
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(banner)).fetchSemanticsNodes().isNotEmpty() }
        // The dismiss control is found as a clickable sibling of the banner text.
        compose.onNode(hasClickAction() and hasAnySibling(hasText(banner))).click()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(banner)).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun multiSelectSelectsOneMoreAllAndNoneThenTrashesTheSelection() {
        folders("A", "B")
        openExplorer()
        // A long click starts multi-select with A as the only selection.
        awaitItem("A").performSemanticsAction(SemanticsActions.OnLongClick)
        awaitText("1 selected")
        awaitItem("B").click()
        awaitText("2 selected")
        val selectAll = compose.onNodeWithTag("FILE_EXPLORER_MULTI_SELECT_SELECT_ALL_BUTTON_TEST_TAG")
        // With both items selected the toggle reads on, and tapping it clears the selection.
        selectAll.assertIsOn().click()
        awaitText(context.getString(R.string.multi_select_no_selection))
        // With nothing selected it reads off, and tapping it selects both again.
        selectAll.assertIsOff().click()
        awaitText("2 selected")

        compose.onNodeWithTag("FILE_EXPLORER_MULTI_SELECT_THREE_DOTS_BUTTON_TEST_TAG").click()
        awaitTag("FILE_EXPLORER_MULTI_SELECT_BOTTOM_SHEET_MOVE_TO_TRASH_TEST_TAG").click()
        awaitText(context.getString(R.string.move_to_trash_body))
        compose.onNode(hasText(context.getString(R.string.move_to_trash)) and hasClickAction()).click()
        // The selection is handed over and multi-select ends: the explorer's own header is back.
        awaitTag("ADD_CONTENT_TEST_TAG")
        // Trashed entries may remain in the store, so only untrashed names are collected. The
        // check passes once A and B are gone or trashed.
        runWorkClosed("START_MOVE_TO_TRASH_WORKER_NAME")
        val names = runBlocking {
            ModuleRegistry.settingsModule.get().observeContent(ProvidersModule.fileSystemPointerRepositoryProvider().waitFor(null).first())
                .first().filterNot { it.fileSystemEntry.isTrashed }.map { it.fileSystemEntry.name }
        }
        assertTrue(names.toString(), "A" !in names && "B" !in names)
    }

    @Test
    fun multiSelectMoveOpensTheMoveScreenWithTheSelection() {
        folders("A", "B")
        openExplorer()
        awaitItem("A").performSemanticsAction(SemanticsActions.OnLongClick)
        awaitText("1 selected")
        compose.onNodeWithTag("FILE_EXPLORER_MULTI_SELECT_THREE_DOTS_BUTTON_TEST_TAG").click()
        awaitTag("FILE_EXPLORER_MULTI_SELECT_BOTTOM_SHEET_MOVE_TEST_TAG").click()
        // MoveQuery.getQuery() supplies the move destination's route pattern.
        awaitRoute(MoveQuery.getQuery())
        var source: NavArgs.Parser.Source? = null
        // The source is parsed from the entry's navigation arguments and must hold only A's local
        // id.
        scenario!!.onActivity { source = NavArgs.Parser.parseSource(it.navController!!.currentBackStackEntry!!.arguments) }
        assertEquals(NavArgs.Parser.Source.Internal(listOf(localItem("A").id)), source)
    }

    @Test
    fun storageGaugeAtTheRootShowsUsedOfTotalFromTheBackend() {
        openExplorer()
        // refresh = true fetches the figures from the backend; the !! fails the test if none come
        // back.
        val account = runBlocking { ModuleRegistry.contentModule().getAccounting(refresh = true)!! }
        assertTrue(account.availableSpaceAmountInBytes > account.usedSpaceAmountInBytes)
        // Used space is formatted with one decimal and the total with none, as the string expects.
        awaitText(
            context.getString(
                R.string.available_space,
                formatBytesText(account.usedSpaceAmountInBytes, context, 1),
                formatBytesText(account.availableSpaceAmountInBytes, context, 0),
            ),
        )
    }
}
