package com.cyrelor.android.modules.use.cases

import app.account2.VolumeRepositoryImpl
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
import app.storage.CloudAssetRepository
import app.storage.TransferRepository
import repository.SettingsRepository
import android.net.Uri
import java.io.File
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse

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
 * Upload through StartFileUploadUseCaseInternalImpl and download through FileDownloadUseCase against
 * the backend stand-in and the real database.
 */
@RunWith(RobolectricTestRunner::class)
class FileTransferTest {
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

    private val blocks = BlockRepositoryImpl({ BlockRemoteDataSource({ manager }, { environment }, { client }) }, { crypto })
    private val fileSystem = SettingsRepository(
        backgroundWorkDao = { TransferRepository(db::backgroundWorkDao) },
        cloudAssetMetadataItemDao = { CloudAssetRepository(db::cloudAssetMetadataItemDao) },
        userModule = { dags }, fileSystemDaos = { entries }, syncModule = { records },
    )
    private val volumeRepository = VolumeRepositoryImpl(
        cryptography = { crypto }, dagRepository = { dags }, fileSystemEntryLocalDataSource = { entries },
        mutableRecordRepository = { records }, timeProvider = { DefaultTimestampProvider() }, volumeLocalDataSource = { volumes },
    )
    private val tracked = mutableListOf<Event>()
    private val analytics = object : AnalyticsEventTracker {
        override suspend fun setUserProperties() = Unit
        override suspend fun setSuperProperties() = Unit
        override suspend fun resetUser() = Unit
        override suspend fun resetSession() = Unit
        override suspend fun track(event: Event) { tracked += event }
    }

    private fun upload(remaining: Long = Long.MAX_VALUE) = StartFileUploadUseCaseInternalImpl(
        analytics = { analytics }, blockRepository = { blocks }, cryptography = { crypto }, dagRepository = { dags },
        fileSystemEntryRepository = { fileSystem }, performance = { DefaultPerformance(chunkSize = 1000) },
        getParentReferenceIdMappingUseCase = { IdMappingResolver({ fileSystem }, { volumeRepository }, { error("no workspace") }) },
        getRemainingSpaceUseCase = { object : PulseTask { override suspend fun pulse() = remaining } },
        mutableRecordRepository = { records }, readKeyLocalDataSource = { keys },
        refreshAccountUseCase = { error("not used") }, timeProvider = { DefaultTimestampProvider() },
    )

    /** A volume on the backend and locally, and a local-only file of [bytes] in it. */
    private suspend fun localFile(bytes: ByteArray): FileEntryState.LoadState {
        val (_, volume) = volumeRepository.createVolumeWithKey(Dag2.VersionedDag.VolumeDag(emptyList(), 1, "Default Volume"), readKey)
        volumes.insertAll(listOf(VolumeEntity(0L, OffsetDateTime.now(), volume.mutableRecordId, workspaceId, "Default Volume")))
        val volumeId = volumeRepository.getVolumeIdByRemoteId(volume.mutableRecordId).second
        val copy = File(context.cacheDir, "a.bin").apply { writeBytes(bytes) }
        val item = Item.FileItem.SizedFileItem.LocalSizedFileItem(0, crypto.generateRandomHash(), false, OffsetDateTime.now(), "a.bin",
            DriveId.FileSystemPointer.IdRef(volumeId), Uri.fromFile(copy).toString(), bytes.size.toLong(), null)
        fileSystem.insert(item)
        return FileEntryState.LoadState.WithoutCompletedBackgroundWork(item, null)
    }

    /** 2500 bytes in chunks of 1000: three blocks, joined again in order by the download. */
    /** FileProvider keeps each authority's roots in a static cache; every test has its own data folder. */
    @org.junit.Before fun forgetFileProviderRoots() {
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    @Test
    fun uploadedFileDownloadsWithEqualBytes() = runBlocking {
        val bytes = ByteArray(2500) { (it * 7 % 251).toByte() }
        val file = localFile(bytes)
        val progress = mutableListOf<Float>()

        upload().enqueue(context, file, FileOperationMethod.Manual) { progress += it }

        val id = file.fileEntry.remoteId
        assertEquals(3, dags.fetchBlockWithFallback(records.getFileRecord(id).contentId, records.getFileRecord(id).blockKey).children.size)
        assertEquals(1f, progress.last())
        val target = File(context.filesDir, "download/$id/a.bin")
        // Robolectric opens a provider's file descriptor by reflection the JVM forbids; write the same file directly.
        org.robolectric.Shadows.shadowOf(context.contentResolver).registerOutputStreamSupplier(
            app.filesystem2.FileCache.DownloadFolder.toContentUri(context, target)) { java.io.FileOutputStream(target) }
        FileDownloadUseCase({ analytics }, { crypto }, { dags }, { fileSystem }, { records }, { blocks }, { DefaultTimestampProvider() })
            .createSession(context, id, "batch", FileOperationMethod.Manual, {}, UUID.randomUUID())
        assertArrayEquals(bytes, target.readBytes())
    }

    /** Storage full and a second upload of the same file end the work (no retry); other errors do not. */
    @Test
    fun storageFullAndAlreadyUploadedAreNotRetried() = runBlocking {
        val file = localFile(ByteArray(10))
        val predicate = StorageFullPredicate()
        val full = runCatching { upload(remaining = 5).enqueue(context, file, FileOperationMethod.Manual) {} }.exceptionOrNull()
        assertTrue(predicate.matches(full))
        upload().enqueue(context, file, FileOperationMethod.Manual) {}
        val again = runCatching { upload().enqueue(context, file, FileOperationMethod.Manual) {} }.exceptionOrNull()
        assertTrue(again is StartFileUploadUseCaseInternalImpl.Companion.FileAlreadyUploadedException)
        assertTrue(predicate.matches(again))
        assertFalse(predicate.matches(IllegalStateException("other")))
    }
}
