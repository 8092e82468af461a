/*
 * Wires the photo backup settings store and an entry repository over one in-memory database, then
 * checks the settings flow, the stored entries and the backup pointer against the same rows.
 * folder stores a workspace, a volume and the remote folder "dir-1" in it, and answers the
 * folder's local id. The test saves settings, switches cellular upload on, and expects the flow to
 * report both changes merged into one entry.
 */
package app.filesystem

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.filesystem3.DriveId
import app.filesystem3.FileSystemLocator
import app.filesystem3.Item
import app.filesystem3.PelriLorEntry
import app.filesystem3.VolumeEntity
import app.filesystem3.WorkspaceEntity
import app.storage.CloudAssetRepository
import app.storage.FileSystemRepository
import app.storage.TransferRepository
import java.time.OffsetDateTime
import repository.SettingsRepository
import com.cyrelor.android.modules.database.MainDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.account2.PelriLorSettingsRepository as SettingsStore
import app.storage.PelriLorSettingsRepository as SettingsSource

/**
 * The photo backup settings stream over the settings table: null while none are stored, then each
 * saved change; the backup pointer follows the stored directory to its local id.
 */
@RunWith(RobolectricTestRunner::class)
class PelriLorSettingsFlowTest {
    /**
     * runBlocking here runs on the test thread, which Room allows only because of
     * allowMainThreadQueries.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), MainDatabase::class.java)
        .allowMainThreadQueries().build()
    private val store = SettingsStore { SettingsSource(db::pelriLorSettingsDao) }
    /**
     * The user and sync modules call error if reached; only the entry DAOs are used.
     */
    private val entries = SettingsRepository(
        backgroundWorkDao = { TransferRepository(db::backgroundWorkDao) },
        cloudAssetMetadataItemDao = { CloudAssetRepository(db::cloudAssetMetadataItemDao) },
        userModule = { error("no DAGs here") },
        fileSystemDaos = { FileSystemRepository(db::fileSystemEntryDao, db::fileSystemEntryFilteredDao) },
        syncModule = { error("no records here") },
    )

    /** The backup folder "dir-1" in a volume; answers its local id. */
    private suspend fun folder(): Long {
        val time = OffsetDateTime.now()
        val workspaceId = db.workspaceDao().upsert(WorkspaceEntity(0, time, "ws"))
        val volumeId = db.volumeDao().upsert(VolumeEntity(0, time, "vol", workspaceId, "My Disk"))
        entries.insert(Item.FolderItem.RemoteFolderItem(0, "dir-1", false, time, "Photos", DriveId.FileSystemPointer.IdRef(volumeId), null))
        // findItem looks the folder up by its remote id and gives back the id the database
        // assigned.
        return entries.findItem("dir-1")!!.id
    }

    @Test
    fun streamsNullThenEachSavedChange() = runBlocking {
        val folderId = folder()
        val flow = PelriLorSettingsFlowProvider { store }.acquire()!!
        // Each call to first collects anew, so it reads whatever is stored at that moment, which
        // is null before any save.
        assertEquals(null, flow.first())

        store.savePelriLorSettings(PelriLorEntry("dir-1", pelriLorEnabled = true, mobileDataEnabled = false))
        store.setCellularUploadEnabled(true)

        // setCellularUploadEnabled turned mobileDataEnabled on in the stored entry and kept the
        // rest.
        assertEquals(PelriLorEntry("dir-1", pelriLorEnabled = true, mobileDataEnabled = true), flow.first())
        assertEquals(listOf(PelriLorEntry("dir-1", true, true)), store.getPelriLorEntries().take(1).toList())
        assertEquals(
            FileSystemLocator.DirectoryLocator(folderId),
            PelriLorPointerProvider({ LocalDirectoryFetcher { entries } }, { store }).delay(null).first(),
        )
    }
}
