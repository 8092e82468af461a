/*
 * Writes rows through the DAOs of an in-memory MainDatabase and reads them back, one test per
 * group of tables, checking what the queries and their joins answer. Entries need a volume and a
 * volume needs a workspace, so tests that store entries first call workspaceAndVolume and pass its
 * volume id to entry. JUnit builds a new test instance per test, so each test starts from an empty
 * database, which close shuts afterwards. Tests run under runBlocking on Dispatchers.IO, which
 * keeps any blocking DAO call off the main thread; Room refuses main-thread queries here because
 * allowMainThreadQueries is not set.
 */
package app.dao

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.filesystem3.BackgroundWorkEntity
import app.filesystem3.BackgroundWorkEntity.BackgroundWorkStatus
import app.filesystem3.BackgroundWorkEntity.BackgroundWorkType
import app.filesystem3.DriveId
import app.filesystem3.EntryContext
import app.filesystem3.FileEntryState
import app.filesystem3.FileSystemEntry
import app.filesystem3.TrashEntity
import app.filesystem3.UserSettings
import app.filesystem3.ViewModeSettings
import app.filesystem3.VolumeEntity
import app.filesystem3.WorkspaceEntity
import app.storage.TransferRepository
import com.cyrelor.android.modules.database.MainDatabase
import java.time.OffsetDateTime
import java.time.ZoneOffset
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * One write-and-read per table family, through the DAOs MainDatabase hands out.
 */
@RunWith(RobolectricTestRunner::class)
class DaoRoundTripTest {
    /**
     * A new, empty database for each test instance, so no row outlives a test.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), MainDatabase::class.java).build()
    /**
     * A fixed instant, so assertions that compare timestamps or whole rows match exactly; this
     * includes the thumbnail time and the TrashEntity equality.
     */
    private val time = OffsetDateTime.of(2024, 5, 1, 12, 0, 0, 0, ZoneOffset.UTC)

    @After fun close() = db.close()

    /**
     * Stores workspace "ws", feeds the id its upsert answers into volume "vol", and answers the
     * volume's local id; an id of 0 lets the database number each new row.
     */
    private suspend fun workspaceAndVolume(): Long {
        val workspaceId = db.workspaceDao().upsert(WorkspaceEntity(0, time, "ws"))
        return db.volumeDao().upsert(VolumeEntity(0, time, "vol", workspaceId, "My Disk"))
    }

    /**
     * The id is both the entry's remote record id and the stem of its name, so "kept" is stored as
     * kept.txt; every entry is a 7-byte file.
     */
    private fun entry(id: String, volumeId: Long, trashed: Boolean) = FileSystemEntry(
        0, time, id, false, trashed, null, "$id.txt", volumeId, null, 7, FileSystemEntry.FileSystemEntryType.FILE, null)

    @Test
    fun entriesReadBackThroughTheDetailViews() = runBlocking(Dispatchers.IO) {
        val volumeId = workspaceAndVolume()
        db.fileSystemEntryDao().upsert(listOf(entry("kept", volumeId, false), entry("binned", volumeId, true)))
        db.backgroundWorkDao().insertBackgroundWork(BackgroundWorkEntity("kept", BackgroundWorkStatus.FAILURE, BackgroundWorkType.FILE_UPLOAD))
        db.thumbnailDao().upsert(EntryContext(0, "kept", time, "cid", "/thumbs/kept.jpg"))

        // Only the untrashed entry comes back, with its failed upload work row and its thumbnail
        // joined in; first takes the flow's current emission.
        val children = db.fileSystemEntryFilteredDao().listFileChildren(volumeId).first()
        assertEquals(listOf("kept.txt"), children.map { it.entry.fileSystemEntryWithCloudAssetMetadata.fileSystemEntry.name })
        assertEquals(BackgroundWorkStatus.FAILURE, children[0].entry.backgroundWorkEntity!!.status)
        assertEquals(time, children[0].entry.thumbnail!!.lastUpdateDateTime)
        // The emission from streamAll holds only the trashed entry, the counterpart of the
        // children listing above.
        val trashed = db.fileSystemEntryDao().streamAll().first()
        assertEquals(listOf("binned"), trashed.map { it.entry.fileSystemEntryWithCloudAssetMetadata.fileSystemEntry.mutableRecordId })
    }

    /**
     * Takes the flow's first emission and casts it to an untyped list, so each test casts the
     * elements to FileEntryState itself.
     */
    private suspend fun volumeListing(volumeId: Long) =
        db.fileSystemEntryDao().referenceFlow(DriveId.FileSystemPointer.IdRef(volumeId)).first() as List<*>

    @Test
    fun aVolumeListsNamesStartingWithASignFirst() = runBlocking(Dispatchers.IO) {
        val volumeId = workspaceAndVolume()
        db.fileSystemEntryDao().upsert(listOf(entry("apple", volumeId, false), entry("~draft", volumeId, false)))
        // "~draft.txt" comes before "apple.txt" although '~' (126) follows 'a' (97) in code-point
        // order, so the listing does not sort by plain character codes.
        assertEquals(listOf("~draft.txt", "apple.txt"), volumeListing(volumeId).map { (it as FileEntryState).fileSystemEntry.name })
    }

    @Test
    fun aFailedDownloadOfAFileOfUnknownSizeIsListedWithoutItsWork() = runBlocking(Dispatchers.IO) {
        val volumeId = workspaceAndVolume()
        // A null size together with a failed download row gives the WithoutCompletedBackgroundWork
        // load state.
        db.fileSystemEntryDao().upsert(listOf(entry("unsized", volumeId, false).copy(sizeInBytes = null)))
        db.backgroundWorkDao().insertBackgroundWork(BackgroundWorkEntity("unsized", BackgroundWorkStatus.FAILURE, BackgroundWorkType.FILE_DOWNLOAD))
        assertTrue(volumeListing(volumeId).single() is FileEntryState.LoadState.WithoutCompletedBackgroundWork)
    }

    @Test
    fun transferOutcomesAreKeptOnePerEntry() = runBlocking(Dispatchers.IO) {
        db.fileSystemEntryDao().upsert(entry("f", workspaceAndVolume(), false))
        // The repository wraps this database's backgroundWorkDao, so its writes show up in the
        // direct getUploadState read below.
        val transfers = TransferRepository { db.backgroundWorkDao() }
        transfers.reportDownloadStatus("f", BackgroundWorkStatus.FAILURE_UNREACHABLE)
        transfers.reportDownloadSuccess("f")
        // The later success replaced the unreachable failure, and with only a download outcome
        // stored, clearFileEntry answers null.
        assertNull(transfers.clearFileEntry("f"))
        assertEquals(BackgroundWorkStatus.SUCCESS, db.backgroundWorkDao().getUploadState("f", BackgroundWorkType.FILE_DOWNLOAD)!!.status)
        transfers.reportUploadFailure("f")
        // After an upload failure, clearFileEntry answers that failure row; deleteItems then
        // removes the entry's rows, so it answers null again.
        assertEquals(BackgroundWorkStatus.FAILURE, (transfers.clearFileEntry("f") as BackgroundWorkEntity).status)
        transfers.deleteItems(listOf("f"))
        assertNull(transfers.clearFileEntry("f"))
    }

    @Test
    fun singleRowSettingsAreReplacedNotAdded() = runBlocking(Dispatchers.IO) {
        db.settingsDao().insert(UserSettings(false))
        db.settingsDao().insert(UserSettings(true))
        // loadSettings answers the second value, not the first.
        assertEquals(UserSettings(true), db.settingsDao().loadSettings())
        db.presentationDao().insertEntity(ViewModeSettings(ViewModeSettings.ViewMode.GRID))
        assertEquals(ViewModeSettings.ViewMode.GRID, db.presentationDao().observePresentation().first()!!.viewMode)
    }

    @Test
    fun upsertOfAKnownRemoteIdUpdatesItsRow() = runBlocking(Dispatchers.IO) {
        val first = db.workspaceDao().upsert(WorkspaceEntity(0, time, "ws"))
        val second = db.workspaceDao().upsert(WorkspaceEntity(0, time.plusDays(1), "ws"))
        // The same remote id "ws" with a later time answers the first row's id, and getAllUsers
        // still maps "ws" to that one id.
        assertEquals(first, second)
        assertEquals(mapOf("ws" to first), db.workspaceDao().getAllUsers())
        db.volumeDao().upsert(VolumeEntity(0, time, "other", first, "Photos"))
        db.volumeDao().upsert(VolumeEntity(0, time, "root", first, "Default Volume"))
        // Both volumes share the workspace, yet loadRootVolumes answers only "root".
        assertEquals("root", db.volumeDao().loadRootVolumes()!!.remoteId)
        // findRootVolumeById answers both volumes of the workspace as remote id to local id; the
        // fresh database numbered them 1 and 2 in insertion order.
        assertEquals(mapOf("other" to 1L, "root" to 2L), db.volumeDao().findRootVolumeById(first))
    }

    @Test
    fun trashBelongsToItsWorkspace() = runBlocking(Dispatchers.IO) {
        val workspaceId = db.workspaceDao().upsert(WorkspaceEntity(0, time, "ws"))
        val trashId = db.trashDao().upsert(TrashEntity(0, time, "bin", workspaceId))
        // invokeAll answers the single trash row whole, and invokeById maps its remote id to its
        // local id for the workspace.
        assertEquals(TrashEntity(trashId, time, "bin", workspaceId), db.trashDao().invokeAll())
        assertEquals(mapOf("bin" to trashId), db.trashDao().invokeById(workspaceId))
        db.workspaceDao().deleteByIds(listOf(workspaceId))
        // Once its workspace is deleted, the trash row is gone too.
        assertNull(db.trashDao().invokeAll())
    }
}
