package com.cyrelor.android.hivedisk

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.work.WorkManager
import app.continuation.ProvidersModule
import app.filesystem2.FileCache
import app.filesystem3.RemoteId
import app.filesystem3.User
import app.modules.ModuleRegistry
import app.persistence.DatabaseProvider
import app.wiring.ServiceModules
import app.work.FileUploadScheduler
import com.cyrelor.android.modules.network.domain.model.Subscription
import dispatch.DispatcherHolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/**
 * The file route from the app's start: files uploaded through the app's upload use case open in the
 * viewer, which downloads them first (none is local after its upload).
 */
class FileViewerTest : AppStandInTest() {
    private val png = ByteArray(64) { it.toByte() }

    @Before fun signedInWithAWorkspace() {
        signIn()
        createWorkspace()
        // The device has room for the cached copies.
        ShadowStatFs.registerStats(context.filesDir, 1_000_000, 1_000_000, 1_000_000)
    }

    /** Picks [name] on the device and uploads it into the volume through the app's upload use case; its record id. */
    private fun upload(name: String, bytes: ByteArray): String {
        val picked = File(FileCache.CacheFolder.getRootFolder(context), "picked/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        val before = uploadIds()
        runBlocking(Dispatchers.IO) {
            val volume = ProvidersModule.currentVolumeProviderProvider().run()
            FileUploadScheduler(ProvidersModule.uploadFilePreparerProvider::invoke)
                .listEntries(context, listOf(FileCache.CacheFolder.toContentUri(context, picked)), RemoteId.Entry.Volume(volume.remoteId))
        }
        val id = (uploadIds() - before).single()
        runAllWork()
        return id
    }

    private fun uploadIds() = WorkManager.getInstance(context).getWorkInfosByTag("START_FILE_UPLOAD_WORKER_TAG").get()
        .flatMap { it.tags }.filter { it.startsWith(MID_TAG) }.map { it.removePrefix(MID_TAG) }.toSet()

    /** Starts the app and waits for the explorer, where its start settles (its routing would otherwise replace a file route opened earlier). */
    private fun startAtExplorer() {
        start()
        awaitRoute("file_explorer/root")
    }

    /** Opens the file route of [id] and waits (running the download it starts) until [previewTag] shows. */
    private fun open(id: String, previewTag: String) {
        scenario!!.onActivity { it.navController!!.navigate("file/manual/$id") }
        awaitRoute(FILE_ROUTE)
        compose.waitUntil(20_000) { runAllWork(); compose.onAllNodes(hasTestTag(previewTag), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun downloaded(id: String, name: String) = File(FileCache.DownloadFolder.getRootFolder(context), "$id/$name")

    @Test fun imagePdfAndOtherFilesAreDownloadedThenShown() {
        val image = upload("photo.png", png)
        val pdf = upload("paper.pdf", "%PDF-1.4\n%%EOF\n".toByteArray())
        val other = upload("notes.txt", "hello".toByteArray())
        startAtExplorer()

        open(image, "IMAGE_PREVIEW_TEST_TAG")
        assertArrayEquals(png, downloaded(image, "photo.png").readBytes())
        open(pdf, "PDF_PREVIEW_TEST_TAG")
        open(other, "DEFAULTED_PREVIEW_TEST_TAG")
        compose.onNodeWithText("This file cannot be previewed").assertExists()
    }

    @Test fun theSheetOpensWithAnotherAppAndSendsACopyAndATapHidesTheBars() {
        val image = upload("photo.png", png)
        startAtExplorer()
        open(image, "IMAGE_PREVIEW_TEST_TAG")
        val uri = FileCache.DownloadFolder.toContentUri(context, downloaded(image, "photo.png"))

        compose.onNodeWithTag("FILE_VIEWER_SCREEN_CONTEXT_MENU_MORE").performClick()
        compose.onNodeWithText("Open with").performClick()
        val view = started()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(uri, view.data)
        assertEquals("image/png", view.type)

        compose.onNodeWithTag("FILE_VIEWER_SCREEN_CONTEXT_MENU_MORE").performClick()
        compose.onNodeWithText("Send a copy").performClick()
        compose.waitUntil(5_000) { peek() != null }
        @Suppress("DEPRECATION") val send = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION") assertEquals(uri, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals("image/png", send.type)

        // Immersive mode: the top bar goes, and stays gone.
        compose.onNodeWithTag("IMAGE_PREVIEW_TEST_TAG", useUnmergedTree = true).performClick()
        compose.waitForIdle()
        compose.onNodeWithTag("FILE_VIEWER_SCREEN_CONTEXT_MENU_MORE").assertDoesNotExist()
    }

    private fun peek(): Intent? {
        var intent: Intent? = null
        scenario!!.onActivity { intent = shadowOf(it).peekNextStartedActivity() }
        return intent
    }

    private fun started(): Intent {
        var intent: Intent? = null
        scenario!!.onActivity { intent = shadowOf(it).nextStartedActivity }
        return intent!!
    }

    companion object {
        const val MID_TAG = "START_FILE_UPLOAD_WORKER_FILE_MID_TAG_"
    }
}
