/*
 * Runs a real upload and download through the app's use cases, using the block, DAG, record, key,
 * cryptography and file-system objects StandInWorkTest provides together with the real database.
 * It also checks which upload errors StorageFullPredicate treats as final. localFile seeds a
 * volume on both sides and a local-only file that points at a copy in the cache directory. upload
 * builds the upload use case with 1000-byte chunks and a configurable answer for remaining space.
 * The download is written through a content URI that the shadow resolver routes to a plain output
 * stream.
 */
package com.cyrelor.android.modules.use.cases

import app.event.AnalyticsEventTracker
import app.event.Event
import app.event.FileOperationMethod
import app.filesystem.FileDownloadUseCase
import app.filesystem.IdMappingResolver
import app.filesystem.PulseTask
import app.filesystem.StorageFullPredicate
import app.filesystem3.DriveId
import app.filesystem3.FileEntryState
import app.filesystem3.Item
import android.net.Uri
import java.io.File
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse

import app.filesystem3.Dag2
import app.filesystem3.VolumeEntity
import app.filesystem3.WorkspaceEntity
import java.time.OffsetDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import app.work2.StandInWorkTest
import org.robolectric.RobolectricTestRunner
import time.stamp.DefaultTimestampProvider

/**
 * Upload through StartFileUploadUseCaseInternalImpl and download through FileDownloadUseCase against
 * the backend stand-in and the real database.
 */
@RunWith(RobolectricTestRunner::class)
class FileTransferTest : StandInWorkTest() {
    /**
     * Evaluated when each test instance is built, so every test starts with one workspace row
     * whose id the local volume rows refer to; an id of 0 leaves the autoincrement column to
     * assign it.
     */
    private val workspaceId = runBlocking { db.workspaceDao().insert(WorkspaceEntity(0L, OffsetDateTime.now(), "workspace-1")) }
    private val tracked = mutableListOf<Event>()
    /**
     * Keeps every tracked event in tracked; the user and session calls do nothing.
     */
    private val analytics = object : AnalyticsEventTracker {
        override suspend fun setUserProperties() = Unit
        override suspend fun setSuperProperties() = Unit
        override suspend fun resetUser() = Unit
        override suspend fun resetSession() = Unit
        override suspend fun track(event: Event) { tracked += event }
    }

    /**
     * [remaining] is what the remaining-space task reports. The default, Long.MAX_VALUE, never
     * runs out, while 5 makes a 10-byte file too large. The chunk size of 1000 fixes how many
     * blocks a file is split into.
     */
    private fun upload(remaining: Long = Long.MAX_VALUE) = StartFileUploadUseCaseInternalImpl(
        analytics = { analytics }, blockRepository = { blocks }, cryptography = { crypto }, dagRepository = { dags },
        fileSystemEntryRepository = { fileSystem }, performance = { DefaultPerformance(chunkSize = 1000) },
        getParentReferenceIdMappingUseCase = { IdMappingResolver({ fileSystem }, { volumes }, { error("no workspace") }) },
        getRemainingSpaceUseCase = { object : PulseTask { override suspend fun pulse() = remaining } },
        mutableRecordRepository = { records }, readKeyLocalDataSource = { keys },
        refreshAccountUseCase = { error("not used") }, timeProvider = { DefaultTimestampProvider() },
    )

    /** A volume on the backend and locally, and a local-only file of [bytes] in it. */
    private suspend fun localFile(bytes: ByteArray): FileEntryState.LoadState {
        // The volume is first created with the read key; the same record id is then inserted as a
        // local row, so a local volume id can be looked up for the file's parent.
        val (_, volume) = volumes.createVolumeWithKey(Dag2.VersionedDag.VolumeDag(emptyList(), 1, "Default Volume"), readKey)
        volumeDao.insertAll(listOf(VolumeEntity(0L, OffsetDateTime.now(), volume.mutableRecordId, workspaceId, "Default Volume")))
        // Only the second element of the returned pair is used, as the parent id of the file's
        // IdRef pointer.
        val volumeId = volumes.getVolumeIdByRemoteId(volume.mutableRecordId).second
        // The bytes are written to a.bin in the cache directory, and the item refers to that copy
        // by its file URI and its size, bytes.size.
        val copy = File(context.cacheDir, "a.bin").apply { writeBytes(bytes) }
        val item = Item.FileItem.SizedFileItem.LocalSizedFileItem(0, crypto.generateRandomHash(), false, OffsetDateTime.now(), "a.bin",
            DriveId.FileSystemPointer.IdRef(volumeId), Uri.fromFile(copy).toString(), bytes.size.toLong(), null)
        fileSystem.insert(item)
        // Wrapped as a state with no completed background work, the form the upload use case is
        // given.
        return FileEntryState.LoadState.WithoutCompletedBackgroundWork(item, null)
    }

    /** 2500 bytes in chunks of 1000: three blocks, joined again in order by the download. */
    /** FileProvider keeps each authority's roots in a static cache; every test has its own data folder. */
    @org.junit.Before fun forgetFileProviderRoots() {
        // getDeclaredField with isAccessible reads the field whatever its visibility, and
        // get(null) reads it as a static field; after clear, the next FileProvider lookup rebuilds
        // the roots for this test's folders.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    @Test
    fun uploadedFileDownloadsWithEqualBytes() = runBlocking {
        // 2500 bytes split into 1000-byte chunks gives 1000, 1000 and 500, so three blocks. The
        // values vary by index (index 40 gives 280 % 251 = 29), so blocks joined out of order
        // would fail the byte comparison.
        val bytes = ByteArray(2500) { (it * 7 % 251).toByte() }
        val file = localFile(bytes)
        val progress = mutableListOf<Float>()

        // Each progress report is collected, so the last one can be checked to be 1.
        upload().enqueue(context, file, FileOperationMethod.Manual) { progress += it }

        val id = file.fileEntry.remoteId
        // The file's record supplies the content id and the block key; the children of the fetched
        // DAG are the file's blocks, three as traced above.
        assertEquals(3, dags.fetchBlockWithFallback(records.getFileRecord(id).contentId, records.getFileRecord(id).blockKey).children.size)
        assertEquals(1f, progress.last())
        // The download writes to download/<remote id>/a.bin under filesDir, and the shadow
        // resolver maps that file's content URI to a FileOutputStream on the same path.
        val target = File(context.filesDir, "download/$id/a.bin")
        // Robolectric opens a provider's file descriptor by reflection the JVM forbids; write the same file directly.
        org.robolectric.Shadows.shadowOf(context.contentResolver).registerOutputStreamSupplier(
            app.filesystem2.FileCache.DownloadFolder.toContentUri(context, target)) { java.io.FileOutputStream(target) }
        // The target is read as soon as createSession returns, so the session must have written
        // every block by then; the empty lambda ignores progress.
        FileDownloadUseCase({ analytics }, { crypto }, { dags }, { fileSystem }, { records }, { blocks }, { DefaultTimestampProvider() })
            .createSession(context, id, "batch", FileOperationMethod.Manual, {}, UUID.randomUUID())
        assertArrayEquals(bytes, target.readBytes())
    }

    /** Storage full and a second upload of the same file end the work (no retry); other errors do not. */
    @Test
    fun storageFullAndAlreadyUploadedAreNotRetried() = runBlocking {
        // A 10-byte file: with remaining set to 5, the first attempt must fail for lack of space.
        val file = localFile(ByteArray(10))
        val predicate = StorageFullPredicate()
        val full = runCatching { upload(remaining = 5).enqueue(context, file, FileOperationMethod.Manual) {} }.exceptionOrNull()
        assertTrue(predicate.matches(full))
        // One successful upload in between turns the next attempt into an upload of a file that is
        // already uploaded.
        upload().enqueue(context, file, FileOperationMethod.Manual) {}
        val again = runCatching { upload().enqueue(context, file, FileOperationMethod.Manual) {} }.exceptionOrNull()
        assertTrue(again is StartFileUploadUseCaseInternalImpl.Companion.FileAlreadyUploadedException)
        assertTrue(predicate.matches(again))
        // An unrelated exception is not matched.
        assertFalse(predicate.matches(IllegalStateException("other")))
    }
}
