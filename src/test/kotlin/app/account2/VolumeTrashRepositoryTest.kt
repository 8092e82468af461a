package app.account2

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.block.repository.BlockRepositoryImpl
import app.crypto.CryptoService
import app.dag.DagRepositoryImpl
import app.filesystem3.AuthSession
import app.filesystem3.CloudAssetMetadata
import app.filesystem3.Dag2
import app.filesystem3.EnvironmentEntity
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.DirectoryMutableRecord
import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord.ItemMutableRecord.FileMutableRecord
import app.filesystem3.RecordEntry
import app.filesystem3.VolumeEntity
import app.filesystem3.WorkspaceEntity
import app.json.MoshiFactory
import app.network.NoOpConfigurator
import app.storage.AuthenticationSource
import app.storage.FileSystemRepository
import app.storage.KeyProvider
import app.storage.TransferSnapshotReader
import app.storage.TrashDaoImpl
import app.storage.VolumeDaoImpl
import app.sync2.MutableRecordRemoteDataSource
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
import standin.StandIns
import storage.BlockRemoteDataSource
import sync.SyncRepository
import time.stamp.DefaultTimestampProvider

/**
 * The volume and trash repositories against the backend stand-in and the real database: a created
 * volume's children are read into the local entries by a refresh; a refreshed trash marks its items
 * trashed; directory and file records keep their links through the backend.
 */
@RunWith(RobolectricTestRunner::class)
class VolumeTrashRepositoryTest {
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
    private val dags = DagRepositoryImpl({ BlockRepositoryImpl({ BlockRemoteDataSource({ manager }, { environment }, { client }) }, { crypto }) }, { crypto })
    private val volumes = VolumeDaoImpl(db::volumeDao)
    private val records = SyncRepository({ crypto }, { MutableRecordRemoteDataSource({ manager }, { environment }, { client }) }, { keys }, { volumes })
    private val entries = FileSystemRepository({ db.fileSystemEntryDao() }, { db.fileSystemEntryFilteredDao() })
    private val workspaceId = runBlocking { db.workspaceDao().insert(WorkspaceEntity(0L, OffsetDateTime.now(), "workspace-1")) }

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

    @Test
    fun createdVolumeIsRefreshedIntoTheLocalEntries() = runBlocking {
        val repository = VolumeRepositoryImpl(
            cryptography = { crypto }, dagRepository = { dags }, fileSystemEntryLocalDataSource = { entries },
            mutableRecordRepository = { records }, timeProvider = { DefaultTimestampProvider() }, volumeLocalDataSource = { volumes },
        )
        val dag = Dag2.VersionedDag.VolumeDag(listOf(RecordEntry.Item.File("file-1", "a.txt", 3L, 1), RecordEntry.Item.Directory("dir-1", "docs", 0L, 1)), 1, "Default Volume")
        val (_, record) = repository.createVolumeWithKey(dag, readKey)
        volumes.insertAll(listOf(VolumeEntity(0L, OffsetDateTime.now(), record.mutableRecordId, workspaceId, "Default Volume")))

        repository.refreshVolumeByRemoteId(context, record.mutableRecordId)

        val (_, localId) = repository.getVolumeIdByRemoteId(record.mutableRecordId)
        val names = entries.insertPointer(app.filesystem3.DriveId.FileSystemPointer.IdRef(localId)).map { (it as app.filesystem3.Item).remoteId to it.name }
        assertEquals(setOf("file-1" to "a.txt", "dir-1" to "docs"), names.toSet())
        assertEquals(listOf(record.mutableRecordId), repository.listVolumes().map { it.mutableRecordId })
    }

    @Test
    fun refreshedTrashMarksItsItemsTrashed() = runBlocking {
        val repository = TrashRepositoryImpl(
            cryptography = { crypto }, dagRepository = { dags }, fileSystemEntryLocalDataSource = { entries },
            mutableRecordRepository = { records }, timeProvider = { DefaultTimestampProvider() }, trashLocalDataSource = { TrashDaoImpl(db::trashDao) },
        )
        val placed = RecordEntry.Placed.File("file-2", "b.txt", "dir-1", 5L, 100L, 1, "volume-1")
        val (_, record) = repository.createTrash(Dag2.TrashDag(listOf(placed), 1), readKey, crypto.generateKey())
        TrashDaoImpl(db::trashDao).insertAll(listOf(app.filesystem3.TrashEntity(0L, OffsetDateTime.now(), record.mutableRecordId, workspaceId)))

        repository.refreshTrash(context)
        repository.refreshTrash(context)

        val trashed = entries.getAllPointers().map { it as app.filesystem3.Item }
        assertEquals(listOf("file-2" to true), trashed.map { it.remoteId to it.isTrashed })
        assertEquals(record.mutableRecordId, repository.getTrash().remoteId)
    }

    @Test
    fun directoryAndFileRecordsKeepTheirLinks() = runBlocking {
        val asset = CloudAssetMetadata("asset-1", "jpg", 10L, "image", 1.5, CloudAssetMetadata.Location(1.0, 2.0))
        val directory = DirectoryMutableRecord(crypto.generateKey(), "cid-d", "hd", "1", null, "dir-9", "parent-1", null, 0L, "2", "volume-1", listOf(asset))
        val file = FileMutableRecord(crypto.generateKey(), "cid-f", "hf", "1", null, "file-9", "dir-9", null, 3L, "2", "volume-1", "thumb-1")
        records.saveMutableRecords(listOf(directory, file), emptyList(), readKey)

        val readDirectory = records.getDirectoryRecord("dir-9")
        val readFile = records.getFileRecord("file-9")
        assertEquals(listOf("parent-1", "volume-1", "cid-d", listOf(asset)), with(readDirectory) { listOf(parentMutableRecordId, volumeMutableRecordId, contentId, cloudAssetMetadata) })
        assertEquals(listOf("dir-9", "volume-1", "cid-f", "thumb-1"), with(readFile) { listOf(parentMutableRecordId, volumeMutableRecordId, contentId, thumbnailContentId) })
    }
}
