package app.work2

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.account2.TrashRepositoryImpl
import app.account2.VolumeRepositoryImpl
import app.block.repository.BlockRepositoryImpl
import app.crypto.CryptoService
import app.dag.DagRepositoryImpl
import app.filesystem.DirectoryCreator
import app.filesystem.FileRenamer
import app.filesystem.FileUploadPipeline
import app.filesystem.IdMappingResolver
import app.filesystem.MoveEntryUseCase
import app.filesystem.RemoveFromTrashUseCaseImpl
import app.filesystem.TrashRestorer
import app.filesystem3.AuthSession
import app.filesystem3.EnvironmentEntity
import app.json.MoshiFactory
import app.network.NoOpConfigurator
import app.storage.AuthenticationSource
import app.storage.CloudAssetRepository
import app.storage.FileSystemRepository
import app.storage.KeyProvider
import app.storage.TransferRepository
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
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.SettingsRepository
import standin.StandIns
import storage.BlockRemoteDataSource
import sync.SyncRepository
import time.stamp.DefaultTimestampProvider

/**
 * The signed-in backend stand-in, an in-memory database and the app's worker factory over the real
 * use cases, for the tests that run the file workers end to end.
 */
@RunWith(RobolectricTestRunner::class)
abstract class StandInWorkTest {
    protected val context = ApplicationProvider.getApplicationContext<Context>()
    protected val standIns = StandIns.start()
    /**
     * Main-thread queries are allowed because the tests call the DAOs from the test thread.
     */
    protected val db = Room.inMemoryDatabaseBuilder(context, MainDatabase::class.java).allowMainThreadQueries().build()
    protected val crypto = CryptoService()
    protected val moshi = runBlocking { MoshiFactory.moshi.get() }
    /**
     * Must stay below standIns and moshi, which signIn reads while this property is initialized.
     */
    protected val session = signIn()
    /**
     * Always hands back the one signed-in session; every save is a no-op, so nothing the manager
     * writes is kept.
     */
    protected val store = object : AuthenticationSource {
        override suspend fun getAuthentication() = session
        override suspend fun hasAuthentication() = true
        override suspend fun getAuthenticationState(): String? = null
        override suspend fun saveAuthenticationState(authState: String) = Unit
        override suspend fun saveAuthentication(authentication: AuthSession) = Unit
        override suspend fun setToken(token: String?) = Unit
    }
    /**
     * Only provider and signOut can be used; signIn, refresh and renew throw if the manager calls
     * them.
     */
    protected val provider = object : AuthenticationProvider {
        override fun provider() = AuthSession.AuthProvider.ZITADEL
        override suspend fun signIn(context: Context) = error("not used")
        override suspend fun refresh(session: AuthSession) = error("not used")
        override suspend fun signOut(context: Context) = Unit
        override suspend fun renew(refreshToken: String): Authentication = error("not used")
    }
    protected val environment = object : TransferSnapshotReader {
        val url = standIns.backendUrl
        override suspend fun loadSnapshot() = EnvironmentEntity("t", url, url, url, url, url, "c", "d")
        override suspend fun saveSnapshot(entity: EnvironmentEntity) = Unit
    }
    /**
     * The manager gets its provider, session store and user data adapter through lambdas.
     */
    protected val manager = AuthenticationManager({ provider }, { store }, { moshi.adapter(UserData::class.java) })
    protected val client = NoOpConfigurator().createClient(manager, OkHttp.create(), moshi)
    /**
     * One key per test instance; it creates the volume and the trash and is what keys returns.
     */
    protected val readKey = crypto.generateKey()
    /**
     * writeKey discards its argument, so readKey stays the same for the whole test.
     */
    protected val keys = object : KeyProvider {
        override suspend fun readKey() = readKey
        override suspend fun writeKey(key: ByteArray) = Unit
        override suspend fun hasKey() = true
    }
    /**
     * Blocks, dags and records all reach the backend through the same manager, environment and
     * client.
     */
    protected val blocks = BlockRepositoryImpl({ BlockRemoteDataSource({ manager }, { environment }, { client }) }, { crypto })
    protected val dags = DagRepositoryImpl({ blocks }, { crypto })
    protected val volumeDao = VolumeDaoImpl(db::volumeDao)
    protected val records = SyncRepository({ crypto }, { MutableRecordRemoteDataSource({ manager }, { environment }, { client }) }, { keys }, { volumeDao })
    protected val entries = FileSystemRepository({ db.fileSystemEntryDao() }, { db.fileSystemEntryFilteredDao() })
    /**
     * Combines the local work, asset and entry stores with dags and records, and is passed
     * wherever the use cases need the file system.
     */
    protected val fileSystem = SettingsRepository(
        backgroundWorkDao = { TransferRepository(db::backgroundWorkDao) },
        cloudAssetMetadataItemDao = { CloudAssetRepository(db::cloudAssetMetadataItemDao) },
        userModule = { dags }, fileSystemDaos = { entries }, syncModule = { records },
    )
    protected val volumes = VolumeRepositoryImpl(
        cryptography = { crypto }, dagRepository = { dags }, fileSystemEntryLocalDataSource = { entries },
        mutableRecordRepository = { records }, timeProvider = { DefaultTimestampProvider() }, volumeLocalDataSource = { volumeDao },
    )
    protected val trash = TrashRepositoryImpl(
        cryptography = { crypto }, dagRepository = { dags }, fileSystemEntryLocalDataSource = { entries },
        mutableRecordRepository = { records }, timeProvider = { DefaultTimestampProvider() }, trashLocalDataSource = { TrashDaoImpl(db::trashDao) },
    )
    /**
     * Each use-case lambda builds a fresh instance each time it is invoked.
     */
    internal val factory = AppWorkerFactory(
        deletePendingLocalPelriLorFilesUseCase = { error("not used") }, schedulePhotosForBackupUseCaseInternal = { error("not used") },
        setPelriLorDirectoryMutableRecordIdInUserProfileUseCase = { error("not used") },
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
        startRemoveFromTrashUseCase = {
            RemoveFromTrashUseCaseImpl({ error("not used") }, { crypto }, { dags }, { records }, { keys }, { DefaultTimestampProvider() }, { trash }, { volumes })
        },
        startRenameUseCaseInternal = {
            FileRenamer({ blocks }, { crypto }, { dags }, { fileSystem }, { records }, { keys }, { DefaultTimestampProvider() }, { volumes })
        },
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
        // The same encoded redirect goes into the authorize and token requests, which must match.
        val redirect = URLEncoder.encode("app://callback", "UTF-8")
        // Returns the redirect location that carries the authorization code.
        val location = standin.SignInStandIn.completeAuthorization(
            "${standIns.issuer}/authorize?client_id=${standIns.signIn.clientId}&response_type=code&scope=openid&redirect_uri=$redirect",
        )
        // Takes the value of the code parameter; first throws if the redirect has no code.
        val code = URI(location).query.split('&').first { it.startsWith("code=") }.substringAfter('=')
        // A form-encoded POST exchanges the code for tokens.
        val connection = URI("${standIns.issuer}/token").toURL().openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use {
            it.write("grant_type=authorization_code&code=$code&client_id=${standIns.signIn.clientId}&redirect_uri=$redirect".toByteArray())
        }
        @Suppress("UNCHECKED_CAST")
        val body = moshi.adapter(Map::class.java).fromJson(connection.inputStream.readBytes().decodeToString()) as Map<String, Any?>
        // The session lasts one hour from now and has no refresh token, and the provider throws if
        // refresh is ever called.
        return AuthSession(body["access_token"] as String, AuthSession.AuthProvider.ZITADEL, OffsetDateTime.now().plusHours(1), null, "Bearer", body["id_token"] as String)
    }

    /** Runs the unique work [name] now (the test driver meets its network constraint) and waits for its end. */
    protected fun runUnique(name: String) {
        // getTestDriver is null unless the test WorkManager was initialized first, and the !! then
        // throws.
        val workManager = WorkManager.getInstance(context)
        workManager.getWorkInfosForUniqueWork(name).get().forEach { WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(it.id) }
        // CoroutineWorker runs its doWork on Dispatchers.Default.
        val deadline = System.currentTimeMillis() + 20_000
        while (workManager.getWorkInfosForUniqueWork(name).get().any { !it.state.isFinished } && System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Passes only if the name has work and all of it succeeded; a timeout, a failure or no
        // work at all fails the assertion.
        assertEquals(listOf(androidx.work.WorkInfo.State.SUCCEEDED), workManager.getWorkInfosForUniqueWork(name).get().map { it.state }.distinct())
    }

    /** The children of the volume as the backend holds it now. */
    protected suspend fun volumeChildren(volumeId: String) =
        records.getVolumeRecord(volumeId).let { dags.fetchBlockDecoded(it.contentId, it.blockKey).children }

    /** The children of the trash as the backend holds it now. */
    protected suspend fun trashChildren() =
        records.getTrashRecord(trash.getTrash().remoteId).let { dags.fetchBlock(it.contentId, it.blockKey).children }
}
