package com.cyrelor.android.hivedisk

import android.Manifest
import android.net.Uri
import android.os.Looper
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
import app.modules.ModuleRegistry
import app.navigation.args.NavArgs
import app.routes.Routes
import app.work.DirectoryCreateScheduler
import com.cyrelor.android.modules.ui.navigation.NavigationUiState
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
 * [AppStandInTest] with the file helpers the file-screen tests share: work run off the main thread,
 * folders and uploads made by the app's own use cases, and the backend's view of the volume.
 */
abstract class FileStandInTest : AppStandInTest() {

    /**
     * [runAllWork], with the work started off the main thread: the synchronous executor runs a
     * worker on the thread that meets its constraints, and the workers' Room calls refuse the main one.
     */
    protected fun runWork(timeoutMs: Long = 30_000) {
        val workManager = WorkManager.getInstance(context)
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        val open = WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            val pending = workManager.getWorkInfos(open).get().filter { it.periodicityInfo == null }
            if (pending.isEmpty()) return
            runBlocking(Dispatchers.IO) {
                pending.filter { it.state == WorkInfo.State.ENQUEUED }.forEach {
                    driver.setAllConstraintsMet(it.id)
                    driver.setInitialDelayMet(it.id)
                }
            }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        throw AssertionError("work still unfinished: " + workManager.getWorkInfos(open).get())
    }

    protected fun volume() = runBlocking(Dispatchers.IO) { ProvidersModule.currentVolumeProviderProvider().run() }

    protected suspend fun volumeChildren() = ModuleRegistry.syncModule.get().getVolumeRecord(volume().remoteId)
        .let { ModuleRegistry.userModule.get().fetchBlockDecoded(it.contentId, it.blockKey).children }

    protected suspend fun directoryChildren(id: String) = ModuleRegistry.syncModule.get().getDirectoryRecord(id)
        .let { ModuleRegistry.userModule.get().fetchBlockAlt(it.contentId, it.blockKey).children }

    /** A folder at the volume's root, made by the app's directory-create work. */
    /** What an upload needs beside the signed-in workspace on its free plan: free space for the local copies. */
    protected fun readyForUploads() {
        ShadowStatFs.registerStats(context.filesDir, 1_000_000, 1_000_000, 1_000_000)
    }

    protected fun folder(name: String): Item.FolderItem {
        runBlocking(Dispatchers.IO) {
            DirectoryCreateScheduler(cryptography = CoroutineHolder.instance::invoke, fileSystemEntryRepository = ModuleRegistry.settingsModule::invoke)
                .copyFile(context, name, EntryRoot.VolumeRoot(volume()))
        }
        runWork()
        return runBlocking(Dispatchers.IO) {
            val id = volumeChildren().single { it.name == name }.mutableRecordId
            ModuleRegistry.settingsModule.get().findItem(id) as Item.FolderItem
        }
    }

    /** Files under the app's shared folder, as content URIs of its file provider. */
    protected fun contentUris(vararg names: String): List<Uri> = names.map { name ->
        val file = File(context.filesDir, "cache/shared/$name").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3000) { it.toByte() }) }
        FileProvider.getUriForFile(context, "com.cyrelor.android.hivedisk.file.provider", file)
    }
}
