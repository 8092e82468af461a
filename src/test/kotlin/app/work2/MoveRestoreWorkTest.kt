package app.work2

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.account2.VolumeRepositoryImpl
import app.block.repository.BlockRepositoryImpl
import app.crypto.CryptoService
import app.dag.DagRepositoryImpl
import app.filesystem.DirectoryCreator
import app.account2.TrashRepositoryImpl
import app.filesystem.FileUploadPipeline
import app.filesystem.IdMappingResolver
import app.filesystem.MoveEntryUseCase
import app.filesystem.TrashRestorer
import app.filesystem3.TrashEntity
import app.storage.TrashDaoImpl
import com.cyrelor.android.modules.work.manager.StartMoveToTrashWorker
import com.cyrelor.android.modules.work.manager.StartMoveWorker
import com.cyrelor.android.modules.work.manager.StartRestoreFromTrashWorker
import app.filesystem3.Item
import app.filesystem3.AuthSession
import app.filesystem3.Dag2
import app.filesystem3.EntryRoot
import app.filesystem3.EnvironmentEntity
import app.filesystem3.RecordEntry
import app.filesystem3.VolumeEntity
import app.filesystem3.WorkspaceEntity
import app.json.MoshiFactory
import app.network.NoOpConfigurator
import app.storage.AuthenticationSource
import app.storage.CloudAssetRepository
import app.storage.FileSystemRepository
import app.storage.KeyProvider
import app.storage.TransferRepository
import app.storage.TransferSnapshotReader
import app.storage.VolumeDaoImpl
import app.sync2.MutableRecordRemoteDataSource
import app.work.DirectoryCreateScheduler
import auth.model.Authentication
import authentication.AuthenticationManager
import authentication.AuthenticationProvider
import com.cyrelor.android.modules.database.MainDatabase
import com.cyrelor.android.modules.network.domain.model.UserData
import io.ktor.client.engine.okhttp.OkHttp
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import java.time.OffsetDateTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.SettingsRepository
import standin.StandIns
import storage.BlockRemoteDataSource
import sync.SyncRepository
import time.stamp.DefaultTimestampProvider

/**
 * Move an entry into a folder, and restore an entry from the trash, each through its worker and the
 * app's worker factory, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MoveRestoreWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val standIns = StandIns.start()
    private val db = Room.inMemoryDatabaseBuilder(context, MainDatabase::class.java).allowMainThreadQueries().build()
    private val crypto = CryptoService()
    private val moshi = runBlocking { MoshiFactory.moshi.get() }
    private val session = signIn()
    private val store = object : AuthenticationSource {
        override suspend fun getAuthentication() = session
        override suspend fun hasAuthentication() = true
        override suspend fun getAuthenticationState(): String? = null
        override suspend fun saveAuthenticationState(authState: String) = Unit
        override suspend fun saveAuthentication(authentication: AuthSession) = Unit
        override suspend fun setToken(token: String?) = Unit
    }
    private val provider = object : AuthenticationProvider {
        override fun provider() = AuthSession.AuthProvider.ZITADEL
        override suspend fun signIn(context: Context) = error("not used")
        override suspend fun refresh(session: AuthSession) = error("not used")
        override suspend fun signOut(context: Context) = Unit
        override suspend fun renew(refreshToken: String): Authentication = error("not used")
    }
    private val environment = object : TransferSnapshotReader {
        val url = standIns.backendUrl
        override suspend fun loadSnapshot() = EnvironmentEntity("t", url, url, url, url, url, "c", "d")
        override suspend fun saveSnapshot(entity: EnvironmentEntity) = Unit
    }
    private val manager = AuthenticationManager({ provider }, { store }, { moshi.adapter(UserData::class.java) })
    private val client = NoOpConfigurator().createClient(manager, OkHttp.create(), moshi)
    private val readKey = crypto.generateKey()
    private val keys = object : KeyProvider {
        override suspend fun readKey() = readKey
        override suspend fun writeKey(key: ByteArray) = Unit
        override suspend fun hasKey() = true
    }
    private val blocks = BlockRepositoryImpl({ BlockRemoteDataSource({ manager }, { environment }, { client }) }, { crypto })
    private val dags = DagRepositoryImpl({ blocks }, { crypto })
    private val volumeDao = VolumeDaoImpl(db::volumeDao)
    private val records = SyncRepository({ crypto }, { MutableRecordRemoteDataSource({ manager }, { environment }, { client }) }, { keys }, { volumeDao })
    private val entries = FileSystemRepository({ db.fileSystemEntryDao() }, { db.fileSystemEntryFilteredDao() })
    private val fileSystem = SettingsRepository(
        backgroundWorkDao = { TransferRepository(db::backgroundWorkDao) },
        cloudAssetMetadataItemDao = { CloudAssetRepository(db::cloudAssetMetadataItemDao) },
        userModule = { dags }, fileSystemDaos = { entries }, syncModule = { records },
    )
    private val volumes = VolumeRepositoryImpl(
        cryptography = { crypto }, dagRepository = { dags }, fileSystemEntryLocalDataSource = { entries },
        mutableRecordRepository = { records }, timeProvider = { DefaultTimestampProvider() }, volumeLocalDataSource = { volumeDao },
    )
    private val trash = TrashRepositoryImpl(
        cryptography = { crypto }, dagRepository = { dags }, fileSystemEntryLocalDataSource = { entries },
        mutableRecordRepository = { records }, timeProvider = { DefaultTimestampProvider() }, trashLocalDataSource = { TrashDaoImpl(db::trashDao) },
    )
    private val factory = AppWorkerFactory(
        fileDownloadExceptionClassifier = { error("not used") }, fileUploadExceptionClassifier = { error("not used") },
        getInflatedFileSystemEntryAndAllDetailUseCase = { error("not used") }, sendMobileContributionUseCase = { error("not used") },
        startDirectoryCreateUseCaseInternal = {
            DirectoryCreator({ crypto }, { dags }, { fileSystem }, { records }, { keys }, { DefaultTimestampProvider() }, { volumes })
        },
        startFileDownloadUseCase = { error("not used") }, startFileUploadUseCaseInternal = { error("not used") },
        startMoveToTrashUseCase = {
            FileUploadPipeline({ crypto }, { dags }, { fileSystem }, { error("not used") }, { records }, { keys }, { DefaultTimestampProvider() }, { trash }, { volumes })
        },
        startMoveUseCase = {
            MoveEntryUseCase({ crypto }, { dags }, { fileSystem }, { IdMappingResolver({ fileSystem }, { volumes }, { error("not used") }) },
                { records }, { keys }, { DefaultTimestampProvider() }, { volumes })
        },
        startRemoveFromTrashUseCase = { error("not used") },
        startRenameUseCaseInternal = { error("not used") },
        startRestoreFromTrashUseCase = {
            TrashRestorer({ crypto }, { dags }, { records }, { keys }, { DefaultTimestampProvider() }, { trash })
        },
    )

    @After
    fun stop() {
        client.close()
        db.close()
        standIns.stop()
    }

    /** Plays the browser and the token call of the sign-in stand-in. */
    private fun signIn(): AuthSession {
        val redirect = URLEncoder.encode("app://callback", "UTF-8")
        val location = standin.SignInStandIn.completeAuthorization(
            "${standIns.issuer}/authorize?client_id=${standIns.signIn.clientId}&response_type=code&scope=openid&redirect_uri=$redirect",
        )
        val code = URI(location).query.split('&').first { it.startsWith("code=") }.substringAfter('=')
        val connection = URI("${standIns.issuer}/token").toURL().openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use {
            it.write("grant_type=authorization_code&code=$code&client_id=${standIns.signIn.clientId}&redirect_uri=$redirect".toByteArray())
        }
        @Suppress("UNCHECKED_CAST")
        val body = moshi.adapter(Map::class.java).fromJson(connection.inputStream.readBytes().decodeToString()) as Map<String, Any?>
        return AuthSession(body["access_token"] as String, AuthSession.AuthProvider.ZITADEL, OffsetDateTime.now().plusHours(1), null, "Bearer", body["id_token"] as String)
    }

    /** Runs the unique work [name] now (the test driver meets its network constraint) and waits for its end. */
    private fun runUnique(name: String) {
        val workManager = WorkManager.getInstance(context)
        workManager.getWorkInfosForUniqueWork(name).get().forEach { WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(it.id) }
        // CoroutineWorker runs its doWork on Dispatchers.Default.
        val deadline = System.currentTimeMillis() + 20_000
        while (workManager.getWorkInfosForUniqueWork(name).get().any { !it.state.isFinished } && System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(androidx.work.WorkInfo.State.SUCCEEDED), workManager.getWorkInfosForUniqueWork(name).get().map { it.state }.distinct())
    }

    /** The children of the volume as the backend holds it now. */
    private suspend fun volumeChildren(volumeId: String) =
        records.getVolumeRecord(volumeId).let { dags.fetchBlockDecoded(it.contentId, it.blockKey).children }

    /** The children of the trash as the backend holds it now. */
    private suspend fun trashChildren() =
        records.getTrashRecord(trash.getTrash().remoteId).let { dags.fetchBlock(it.contentId, it.blockKey).children }

    /** Signs in the work manager, a volume with its trash, and the folders [names] made in the volume by the app. */
    private suspend fun setUp(vararg names: String): Pair<String, List<Item.FolderItem>> {
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).setWorkerFactory(factory).build(),
        )
        val workspaceId = db.workspaceDao().insert(WorkspaceEntity(0L, OffsetDateTime.now(), "workspace-1"))
        val (_, volume) = volumes.createVolumeWithKey(Dag2.VersionedDag.VolumeDag(emptyList(), 1, "Default Volume"), readKey)
        volumeDao.insertAll(listOf(VolumeEntity(0L, OffsetDateTime.now(), volume.mutableRecordId, workspaceId, "Default Volume")))
        val (_, trashRecord) = trash.createTrash(Dag2.TrashDag(emptyList(), 1), readKey, volume.dedupKey)
        TrashDaoImpl(db::trashDao).insertAll(listOf(TrashEntity(0L, OffsetDateTime.now(), trashRecord.mutableRecordId, workspaceId)))
        val folders = names.map { name ->
            DirectoryCreateScheduler(cryptography = { crypto }, fileSystemEntryRepository = { fileSystem })
                .copyFile(context, name, EntryRoot.VolumeRoot(volumeDao.getRootVolume()))
            runUnique("START_DIRECTORY_CREATE_WORKER_NAME")
            val id = volumeChildren(volume.mutableRecordId).single { it.name == name }.mutableRecordId
            fileSystem.findItem(id) as Item.FolderItem
        }
        return volume.mutableRecordId to folders
    }

    /** The children of the directory as the backend holds it now. */
    private suspend fun directoryChildren(id: String) =
        records.getDirectoryRecord(id).let { dags.fetchBlockAlt(it.contentId, it.blockKey).children }

    @Test
    fun entryMovesFromTheVolumeIntoAFolder() = runBlocking {
        val (volumeId, folders) = setUp("Archive", "Docs")
        val (archive, docs) = folders

        StartMoveWorker.enqueue(context, false, archive.remoteId, docs.id)
        runUnique("START_MOVE_WORKER_NAME")
        assertEquals(listOf("Archive"), volumeChildren(volumeId).map { it.name })
        assertEquals(listOf(docs.remoteId), directoryChildren(archive.remoteId).map { it.mutableRecordId })
        assertEquals(archive.remoteId, records.getDirectoryRecord(docs.remoteId).parentMutableRecordId)
    }

    @Test
    fun entryWhoseFolderIsExpiredIsRestoredToTheVolume() = runBlocking {
        val (volumeId, folders) = setUp("Archive", "Docs")
        val (archive, docs) = folders
        StartMoveWorker.enqueue(context, false, archive.remoteId, docs.id)
        runUnique("START_MOVE_WORKER_NAME")
        assertEquals(archive.remoteId, records.getDirectoryRecord(docs.remoteId).parentMutableRecordId)
        StartMoveToTrashWorker.enqueue(context, docs.remoteId)
        runUnique("START_MOVE_TO_TRASH_WORKER_NAME")
        assertEquals(listOf(docs.remoteId), trashChildren().map { it.mutableRecordId })
        // The folder the entry was trashed from is itself pending expiry.
        val archiveRecord = records.getDirectoryRecord(archive.remoteId)
        records.saveMutableRecords(emptyList(), listOf(archiveRecord.copy(expiryTimestampEpochSeconds = 1L, previousContentIdHash = archiveRecord.contentIdHash)), readKey)

        StartRestoreFromTrashWorker.enqueue(context, docs.remoteId)
        runUnique("START_RESTORE_FROM_TRASH_WORKER_NAME")
        assertEquals(emptyList<RecordEntry>(), trashChildren())
        assertEquals(listOf("Archive", "Docs"), volumeChildren(volumeId).map { it.name })
        val restored = records.getDirectoryRecord(docs.remoteId)
        assertEquals(listOf(volumeId, 0L), listOf(restored.parentMutableRecordId, restored.expiryTimestampEpochSeconds))
    }
}
