package com.cyrelor.android.hivedisk

import android.Manifest
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.WorkManagerTestInitHelper
import app.auth.coroutines.CoroutineHolder
import app.backup.MoveQuery
import app.backup.Route
import app.continuation.ProvidersModule
import app.filesystem3.EntryRoot
import app.filesystem3.FileSystemLocator
import app.filesystem3.Item
import app.filesystem3.RemoteId
import app.filesystem3.User
import dispatch.DispatcherHolder
import app.wiring.ServiceModules
import com.cyrelor.android.modules.network.domain.model.Subscription
import app.modules.ModuleRegistry
import app.navigation.args.NavArgs
import app.routes.Routes
import app.work.DirectoryCreateScheduler
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

/**
 * The move screen from the app's start against the backend stand-in: moving entries between
 * folders, refusing a destination the selection is already in or under, and uploading what
 * another app shares into the folder chosen. The two that upload need the JVM option
 * `--add-opens java.base/java.io=ALL-UNNAMED` (Robolectric closes the provider's file descriptors
 * by reflection).
 */
@RunWith(RobolectricTestRunner::class)
class MoveScreenTest : FileStandInTest() {

    /** The app showing the move route for [route], over the home screen. */
    private fun openMove(route: String) = startAt(route, MoveQuery.getQuery())

    private fun awaitText(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Opens [name] on the move screen: another move entry, on that folder, is stacked. */
    private fun openFolder(name: String) {
        var depth = 0
        scenario!!.onActivity { depth = it.navController!!.currentBackStack.value.size }
        compose.onNodeWithText(name).performClick()
        compose.waitUntil(10_000) {
            var now = 0
            scenario!!.onActivity { now = it.navController!!.currentBackStack.value.size }
            now > depth
        }
        compose.waitForIdle()
    }

    /** Confirms the destination shown, once its listing (and with it the button) is there. */
    private fun validate() {
        compose.waitUntil(15_000) { compose.onAllNodesWithTag("MOVE_SCREEN_BUTTON_VALIDATE_TEST_TAG").fetchSemanticsNodes().size == 1 }
        compose.onNodeWithTag("MOVE_SCREEN_BUTTON_VALIDATE_TEST_TAG").performClick()
    }

    @Test
    fun aFileAndAFolderMoveIntoTheFolderChosen() {
        signIn()
        createWorkspace()
        val archive = folder("Archive")
        val docs = folder("Docs")
        readyForUploads()
        runBlocking(Dispatchers.IO) { Routes.inboxFlow().listEntries(context, contentUris("notes.txt"), RemoteId.Entry.Volume(volume().remoteId)) }
        runWork()
        val notes = runBlocking(Dispatchers.IO) { ModuleRegistry.settingsModule.get().findItem(volumeChildren().single { it.name == "notes.txt" }.mutableRecordId)!! }

        openMove(Route.Move(NavArgs.Parser.Arguments(null, NavArgs.Parser.Source.Internal(listOf(notes.id, docs.id)))).route)
        awaitText("Archive")
        openFolder("Archive")
        validate()
        // A started move closes the screen.
        awaitRoute(Route.FileExplorerRoute.Root.route)
        runWork()

        runBlocking(Dispatchers.IO) {
            assertEquals(setOf("Docs", "notes.txt"), directoryChildren(archive.remoteId).map { it.name }.toSet())
            assertEquals(listOf("Archive"), volumeChildren().map { it.name })
            val listed = ModuleRegistry.settingsModule.get().getEntries(context, FileSystemLocator.DirectoryLocator(archive.id)).first()
            assertEquals(setOf("Docs", "notes.txt"), listed.map { it.fileSystemEntry.name }.toSet())
        }
    }

    @Test
    fun aFolderCannotBeMovedWhereItIsNorUnderItself() {
        signIn()
        createWorkspace()
        folder("Archive")
        val docs = folder("Docs")

        openMove(Route.Move(NavArgs.Parser.Arguments(null, NavArgs.Parser.Source.Internal(listOf(docs.id)))).route)
        awaitText("Archive")
        // The moved folder is not offered, so nothing under it can be chosen.
        compose.onNodeWithText("Docs").assertDoesNotExist()
        // Its own folder (the volume) is refused with the dialog, and nothing is started.
        validate()
        awaitText("Cannot move here")
        assertTrue(WorkManager.getInstance(context).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().isEmpty())
        compose.onNodeWithText("OK").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Cannot move here").assertDoesNotExist()
        assertEquals(MoveQuery.getQuery(), route)
        runBlocking(Dispatchers.IO) { assertEquals(setOf("Archive", "Docs"), volumeChildren().map { it.name }.toSet()) }
    }

    @Test
    fun twoSharedImagesAreUploadedIntoTheFolderChosen() {
        signIn()
        createWorkspace()
        val photos = folder("Photos")
        val uris = contentUris("beach.jpg", "sunset.jpg")
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        readyForUploads()

        // Another app shares them: the app opens on the move screen with them as the source.
        start(Intent(Intent.ACTION_SEND_MULTIPLE).setClass(context, MainActivity::class.java).apply {
            type = "image/jpeg"
            clipData = ClipData.newRawUri("", uris[0]).apply { addItem(ClipData.Item(uris[1])) }
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
        })
        awaitRoute(MoveQuery.getQuery())
        awaitText("Photos")
        openFolder("Photos")
        validate()
        compose.waitUntil(15_000) { WorkManager.getInstance(context).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().size == 2 }
        runWork()
        assertEquals("Uploads started", ShadowToast.getTextOfLatestToast())

        runBlocking(Dispatchers.IO) { assertEquals(setOf("beach.jpg", "sunset.jpg"), directoryChildren(photos.remoteId).map { it.name }.toSet()) }
    }

    /** The moves not finished yet (BLOCKED, ENQUEUED or RUNNING). */
    private fun ongoingMoves() = WorkManager.getInstance(context).getWorkInfosForUniqueWork("START_MOVE_WORKER_NAME").get().count { !it.state.isFinished }

    /** Moves [ids] into Shelf from the move screen, back on the explorer with the moves enqueued. */
    private fun startMove(vararg ids: Long) {
        scenario!!.onActivity { it.navController!!.navigate(Route.Move(NavArgs.Parser.Arguments(null, NavArgs.Parser.Source.Internal(ids.toList()))).route) }
        awaitText("Shelf")
        openFolder("Shelf")
        validate()
        awaitRoute(Route.FileExplorerRoute.Root.route)
        compose.waitUntil(15_000) { ongoingMoves() == ids.size }
    }

    /** Clicks the stop button of [name]'s row, there once its move shows. */
    private fun stopFromRow(name: String) {
        val stop = hasClickAction() and hasAnyAncestor(hasTestTag("FILE_EXPLORER_ITEM_$name"))
        compose.waitUntil(15_000) { compose.onAllNodes(stop).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(stop).performClick()
    }

    @Test
    fun aRunningMoveStopsAfterTheDialogWhenSeveralRunElseAtOnce() {
        signIn()
        createWorkspace()
        // Shelf sorts last, so the Docs row is clear of the add button.
        folder("Shelf")
        val docs = folder("Docs")
        val notes = folder("Notes")
        startAt(Route.FileExplorerRoute.Root.route)

        // Two moves running: the row's stop asks first, and stopping ends both.
        startMove(docs.id, notes.id)
        stopFromRow("Docs")
        awaitText("Stop moving?")
        assertEquals(2, ongoingMoves())
        compose.onNodeWithText("Stop").performClick()
        compose.waitUntil(15_000) { ongoingMoves() == 0 }

        // One move running: it stops at once, with no dialog.
        startMove(docs.id)
        stopFromRow("Docs")
        compose.waitUntil(15_000) { ongoingMoves() == 0 }
        compose.onNodeWithText("Stop moving?").assertDoesNotExist()
        runBlocking(Dispatchers.IO) { assertEquals(setOf("Docs", "Notes", "Shelf"), volumeChildren().map { it.name }.toSet()) }
    }
}
