/*
 * Builds UploadFilePreparer over a CryptoService, an entry repository on an in-memory database, a
 * thumbnail store that records the ids asked for, and a volume repository that fails if used. Each
 * test stores a volume with folders "dir-0" and "dir-1" and hands makeFilesOnlineOnly one picked
 * file aimed at "dir-1" by remote id. It then reads the result and the folder's stored contents.
 * The first test expects one entry under the folder; the second expects a Failure and an empty
 * folder.
 */
package app.filesystem

import android.content.Context
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.account2.RemoteFileStore
import app.crypto.CryptoService
import app.filesystem3.DriveId
import app.filesystem3.FileSystemLocator
import app.filesystem3.Item
import app.filesystem3.RemoteId
import app.filesystem3.VolumeEntity
import app.filesystem3.WorkspaceEntity
import app.storage.CloudAssetRepository
import app.storage.FileSystemRepository
import app.storage.TransferRepository
import com.cyrelor.android.modules.database.MainDatabase
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.SettingsRepository

/**
 * Picking files to upload into a folder: each becomes a local entry under that folder, with its
 * thumbnail asked for by the entry's id; files too big to cache are refused before anything is
 * stored.
 */
@RunWith(RobolectricTestRunner::class)
class UploadFilePreparerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, MainDatabase::class.java).allowMainThreadQueries().build()
    private val entries = SettingsRepository(
        backgroundWorkDao = { TransferRepository(db::backgroundWorkDao) },
        cloudAssetMetadataItemDao = { CloudAssetRepository(db::cloudAssetMetadataItemDao) },
        userModule = { error("no DAGs here") },
        fileSystemDaos = { FileSystemRepository(db::fileSystemEntryDao, db::fileSystemEntryFilteredDao) },
        syncModule = { error("no records here") },
    )
    /**
     * The ids passed to generateThumbnails, in call order.
     */
    private val thumbnailsAskedFor = mutableListOf<String>()
    private val thumbnails = object : RemoteFileStore {
        // Answers an empty map, so no thumbnail is produced; only the asked-for ids are kept.
        override suspend fun generateThumbnails(context: Context, mutableRecordIds: List<String>) =
            emptyMap<String, app.filesystem3.EntryContext>().also { thumbnailsAskedFor += mutableRecordIds }
        override suspend fun generateThumbnail(context: Context, mutableRecordId: String) = error("not used")
    }
    /**
     * The volume repository fails if reached, since the target here is a folder.
     */
    private val preparer = UploadFilePreparer(
        cryptography = { CryptoService() },
        fileSystemEntryRepository = { entries },
        thumbnailRepository = { thumbnails },
        volumeRepository = { error("not used for a folder") },
    )

    private suspend fun folder(): Long {
        val time = OffsetDateTime.now()
        val workspaceId = db.workspaceDao().upsert(WorkspaceEntity(0, time, "ws"))
        val volumeId = db.volumeDao().upsert(VolumeEntity(0, time, "vol", workspaceId, "My Disk"))
        // A folder before it, so the folder's local id is not the volume's.
        entries.insert(Item.FolderItem.RemoteFolderItem(0, "dir-0", false, time, "Music", DriveId.FileSystemPointer.IdRef(volumeId), null))
        entries.insert(Item.FolderItem.RemoteFolderItem(0, "dir-1", false, time, "Docs", DriveId.FileSystemPointer.IdRef(volumeId), null))
        return entries.findItem("dir-1")!!.id
    }

    @Test
    fun preparedFilesLandInTheFolder() = runBlocking {
        val folderId = folder()
        // A picked 3-byte file a.txt with its content Uri.
        val file = FileOperations.FileInfo(null, "a.txt", 3L, Uri.parse("content://picked/a"))

        // The target is given as a remote id, and the preparer resolves it to the folder's local
        // id.
        val result = preparer.makeFilesOnlineOnly(context, listOf(file), RemoteId.Entry.Directory("dir-1"), cacheFiles = false)

        val prepared = (result as FileOperations.FileListResult.FileListSuccess).fileSystemEntries.single()
        // The new entry's parent points at the folder's local id, not at its remote id string.
        assertEquals(DriveId.FileSystemPointer.RemoteRequest(folderId), prepared.parent)
        // Exactly one thumbnail request was made, for the remote id the preparer gave the new
        // entry.
        assertEquals(listOf(prepared.remoteId), thumbnailsAskedFor)
        val stored = entries.observeContent(FileSystemLocator.DirectoryLocator(folderId)).first()
        assertEquals(listOf("a.txt"), stored.map { it.fileSystemEntry.name })
    }

    @Test
    fun filesTooBigToCacheAreRefused() = runBlocking {
        val folderId = folder()
        // A size of Long.MAX_VALUE bytes.
        val file = FileOperations.FileInfo(null, "huge.bin", Long.MAX_VALUE, Uri.parse("content://picked/huge"))

        val result = preparer.makeFilesOnlineOnly(context, listOf(file), RemoteId.Entry.Directory("dir-1"), cacheFiles = true)

        assertEquals(FileOperations.FileListResult.Failure, result)
        // The folder is still empty, so the refusal came before any entry was stored.
        assertEquals(emptyList<Any>(), entries.observeContent(FileSystemLocator.DirectoryLocator(folderId)).first())
    }
}
