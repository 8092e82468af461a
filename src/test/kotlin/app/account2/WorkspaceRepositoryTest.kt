package app.account2

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.account.UserRemoteDataSource
import app.block.repository.BlockRepositoryImpl
import app.crypto.CryptoService
import app.dag.DagRepositoryImpl
import app.encoding.toBase64
import app.filesystem3.AuthSession
import app.filesystem3.Dag2
import app.filesystem3.EnvironmentEntity
import app.filesystem3.RecordEntry
import app.json.MoshiFactory
import app.network.NoOpConfigurator
import app.storage.AuthenticationSource
import app.storage.KeyProvider
import app.storage.TransferSnapshotReader
import app.storage.TrashDaoImpl
import app.storage.UserKeyStore
import app.storage.VolumeDaoImpl
import app.storage.WorkspaceDaoImpl
import app.sync2.MutableRecordConflict
import app.sync2.MutableRecordRemoteDataSource
import app.result.OperationResult
import auth.model.Authentication
import authentication.AuthenticationManager
import authentication.AuthenticationProvider
import com.cyrelor.android.modules.database.MainDatabase
import com.cyrelor.android.modules.network.domain.model.UserData
import com.cyrelor.android.modules.network.domain.model.UserProfile
import io.ktor.client.engine.okhttp.OkHttp
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import java.time.OffsetDateTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIns
import storage.BlockRemoteDataSource
import sync.SyncRepository

/**
 * The workspace jobs against the backend stand-in and the real database: a created workspace is
 * read back by a refresh into the local tables; a stale record update is refused.
 */
@RunWith(RobolectricTestRunner::class)
class WorkspaceRepositoryTest {
    /**
     * Started first, because signIn and the environment read its issuer and backend url.
     */
    private val standIns = StandIns.start()
    /**
     * allowMainThreadQueries lets DAO calls run inside runBlocking on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), MainDatabase::class.java)
        .allowMainThreadQueries().build()
    private val crypto = CryptoService()
    /**
     * Resolved once with runBlocking and shared by signIn, the manager and the client.
     */
    private val moshi = runBlocking { MoshiFactory.moshi.get() }
    /**
     * Requires standIns and moshi above, so this property must stay after them.
     */
    private val session = signIn()
    /**
     * Always hands back the one session and claims one exists; every save is dropped, so nothing
     * the manager tries to persist is kept.
     */
    private val store = object : AuthenticationSource {
        override suspend fun getAuthentication() = session
        override suspend fun hasAuthentication() = true
        override suspend fun getAuthenticationState(): String? = null
        override suspend fun saveAuthenticationState(authState: String) = Unit
        override suspend fun saveAuthentication(authentication: AuthSession) = Unit
        override suspend fun setToken(token: String?) = Unit
    }
    /**
     * Only the provider name is used; sign-in, refresh and renew throw if called.
     */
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
    /**
     * The Ktor client runs over the OkHttp engine with the authentication manager and moshi
     * attached.
     */
    private val client = NoOpConfigurator().createClient(manager, OkHttp.create(), moshi)
    private val readKey = crypto.generateKey()
    private val userKey = crypto.generateKey()
    /**
     * Null until the repository writes a read key. readKey() falls back to the generated key until
     * then, and hasKey reports whether a write has happened. The first test checks this field to
     * see that the refresh stored the key.
     */
    private var storedReadKey: ByteArray? = null
    private val keys = object : KeyProvider {
        override suspend fun readKey() = storedReadKey ?: readKey
        override suspend fun writeKey(key: ByteArray) { storedReadKey = key }
        override suspend fun hasKey() = storedReadKey != null
    }
    /**
     * This user key encrypts the read key in the profile; setUserKey is ignored.
     */
    private val userKeys = object : UserKeyStore {
        override suspend fun getUserKey() = userKey
        override suspend fun setUserKey(userKey: ByteArray) = Unit
    }
    /**
     * The user, block and mutable-record remote sources share one manager, environment and client.
     */
    private val users = UserRemoteDataSource({ manager }, { environment }, { client })
    private val dags = DagRepositoryImpl({ BlockRepositoryImpl({ BlockRemoteDataSource({ manager }, { environment }, { client }) }, { crypto }) }, { crypto })
    private val records = SyncRepository({ crypto }, { MutableRecordRemoteDataSource({ manager }, { environment }, { client }) }, { keys }, { VolumeDaoImpl(db::volumeDao) })
    /**
     * Every dependency is passed as a lambda; the DAO wrappers are constructed anew on each
     * invocation over the same database.
     */
    private val repository = WorkspaceRepositoryImpl(
        authenticationLocalDataSource = { manager },
        cryptography = { crypto },
        dagRepository = { dags },
        mutableRecordRepository = { records },
        readKeyLocalDataSource = { keys },
        trashLocalDataSource = { TrashDaoImpl(db::trashDao) },
        userKeyLocalDataSource = { userKeys },
        userRemoteDataSource = { users },
        volumeLocalDataSource = { VolumeDaoImpl(db::volumeDao) },
        workspaceLocalDataSource = { WorkspaceDaoImpl(db::workspaceDao) },
    )

    @After
    fun stop() {
        client.close()
        db.close()
        standIns.stop()
    }

    /** Plays the browser and the token call of the sign-in stand-in. */
    private fun signIn(): AuthSession {
        // Authorization-code exchange requires the same redirect_uri in the authorize and token
        // calls, so it is held in one value and URL-encoded the same way in both.
        val redirect = "app://callback"
        // completeAuthorization plays the browser: it follows the authorize URL and returns the
        // redirect location that carries the code.
        val location = standin.SignInStandIn.completeAuthorization(
            "${standIns.issuer}/authorize?client_id=${standIns.signIn.clientId}&response_type=code&scope=openid" +
                "&redirect_uri=" + URLEncoder.encode(redirect, "UTF-8"),
        )
        // Takes the code parameter's value from the redirect query; for code=abc&state=x it yields
        // abc. If no code parameter is present, first throws.
        val code = URI(location).query.split('&').first { it.startsWith("code=") }.substringAfter('=')
        // Exchanges the code at the token endpoint with a form-encoded POST.
        val connection = URI("${standIns.issuer}/token").toURL().openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use {
            it.write("grant_type=authorization_code&code=$code&client_id=${standIns.signIn.clientId}&redirect_uri=${URLEncoder.encode(redirect, "UTF-8")}".toByteArray())
        }
        @Suppress("UNCHECKED_CAST")
        val body = moshi.adapter(Map::class.java).fromJson(connection.inputStream.readBytes().decodeToString()) as Map<String, Any?>
        // The session gets an expiry one hour ahead and a null refresh-token argument.
        return AuthSession(body["access_token"] as String, AuthSession.AuthProvider.ZITADEL, OffsetDateTime.now().plusHours(1), null, "Bearer", body["id_token"] as String)
    }

    @Test
    fun createdWorkspaceIsReadBackIntoTheDatabase() = runBlocking {
        // The workspace DAG names one volume and its trash, and the refresh must create local rows
        // for both.
        val volume = RecordEntry.Volume("volume-1", "Default Volume", 0L, 1)
        val trash = RecordEntry.Trash("trash-1", "", 0L, 0)
        // At this point only the workspace record exists on the backend; the profile that links
        // the user to it is created next.
        val (_, record) = repository.createWorkspace(Dag2.WorkspaceDag(listOf(volume), 4, trash), readKey)
        val userId = manager.getUserId()
        // The profile holds the read key encrypted with the user key and points at the new
        // workspace record.
        users.createUser(
            UserProfile(
                encryptedReadKey = with(crypto) { readKey.encrypt(userKey) }.toBase64(),
                workspaceMutableRecordId = record.mutableRecordId,
                userId = userId,
            ),
        )
        // With the profile saved, checkWorkspaceExists succeeds with true, while no mutable
        // records are known locally yet.
        assertEquals(OperationResult.Success(true), repository.checkWorkspaceExists())
        assertTrue(!repository.hasMutableRecords())

        repository.refreshWorkspace()

        // After the refresh the key provider holds exactly the read key the profile was made with.
        assertTrue(readKey.contentEquals(storedReadKey))
        val workspaces = db.workspaceDao().getAllUsers()
        assertEquals(setOf(record.mutableRecordId), workspaces.keys)
        // The workspace's volumes, looked up by its local id, must be exactly the volume-1 row.
        assertEquals(mapOf("volume-1" to db.volumeDao().getAllUsers().getValue("volume-1")), VolumeDaoImpl(db::volumeDao).find(app.model.VolumeFilter.ByWorkspace(workspaces.values.single())))
        // The local trash row must carry the trash record id from the DAG.
        assertEquals("trash-1", db.trashDao().invokeAll()?.remoteId)
        // Only now, after the refresh wrote local rows, must hasMutableRecords report true.
        assertTrue(repository.hasMutableRecords())
    }

    @Test
    fun profileIsFetchedAndUpdated() = runBlocking {
        val userId = manager.getUserId()
        // This profile has no workspace and a placeholder key; the test only checks that an update
        // keeps the fields it does not change.
        users.createUser(UserProfile(encryptedReadKey = "k", workspaceMutableRecordId = null, userId = userId))
        val created = (users.getUser(userId) as OperationResult.Success).value
        // Sends the whole copied profile with only referrerId changed.
        users.updateUser(created.copy(referrerId = "friend"))
        val updated = (users.getUser(userId) as OperationResult.Success).value
        assertEquals("friend", updated.referrerId)
        assertEquals("k", updated.encryptedReadKey)
    }

    @Test
    fun staleRecordUpdateIsRefused() = runBlocking {
        val dag = Dag2.WorkspaceDag(emptyList(), 4, RecordEntry.Trash("trash-1", "", 0L, 0))
        val (_, record) = repository.createWorkspace(dag, readKey)
        // next chains onto the created record: its previousContentIdHash is the stored hash, so
        // the first update is accepted.
        val next = record.copy(contentId = "other", contentIdHash = "h2", previousContentIdHash = record.contentIdHash)
        records.updateMutableRecord(next, readKey)
        // The same update again names a version that is no longer the stored one.
        val refused = runCatching { records.updateMutableRecord(next, readKey) }.exceptionOrNull()
        // The refusal must be a TriedFailureException carrying MutableRecordConflict. The
        // exception text is the assertion message, so any other failure shows what it was.
        assertTrue(refused.toString(), refused?.let { it is com.cyrelor.android.modules.tried.TriedFailureException && it.error is MutableRecordConflict } == true)
        // The stored record still holds the content from the first, accepted update.
        assertEquals("other", (records.getMutableRecord(record.mutableRecordId) as OperationResult.Success).value.contentId)
    }
}
