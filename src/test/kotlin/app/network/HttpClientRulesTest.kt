package app.network

import app.account.SubscriptionRemoteSource
import app.account.UserRemoteDataSource
import app.filesystem3.AuthSession
import app.filesystem3.EnvironmentEntity
import app.json.MoshiFactory
import app.result.OperationResult
import app.status.InternalServerError
import app.storage.AuthenticationSource
import app.storage.TransferSnapshotReader
import auth.model.Authentication
import authentication.AuthenticationManager
import authentication.AuthenticationProvider
import com.cyrelor.android.modules.network.domain.model.UserData
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.ktor.client.engine.okhttp.OkHttp
import java.net.InetSocketAddress
import java.time.OffsetDateTime
import java.util.Base64
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Client-side rules of the HTTP client, through the project's remote sources against a local
 * server: a refused token is renewed and the call retried; 429 and 5xx are retried.
 */
class HttpClientRulesTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
    private val baseUrl = "http://127.0.0.1:${server.address.port}"
    private val hits = AtomicInteger()
    private val renewals = AtomicInteger()

    private val idToken = "e30." + Base64.getUrlEncoder().withoutPadding()
        .encodeToString("""{"sub":"u1"}""".toByteArray()) + ".sig"
    private var session = AuthSession(
        "t1", AuthSession.AuthProvider.ZITADEL, OffsetDateTime.now().plusHours(1), "r1", "Bearer", idToken,
    )
    private val store = object : AuthenticationSource {
        override suspend fun getAuthentication() = session
        override suspend fun hasAuthentication() = true
        override suspend fun getAuthenticationState(): String? = null
        override suspend fun saveAuthenticationState(authState: String) = Unit
        override suspend fun saveAuthentication(authentication: AuthSession) { session = authentication }
        override suspend fun setToken(token: String?) = Unit
    }
    private val provider = object : AuthenticationProvider {
        override fun provider() = AuthSession.AuthProvider.ZITADEL
        override suspend fun signIn(context: android.content.Context) = error("not used")
        override suspend fun refresh(session: AuthSession) = error("not used")
        override suspend fun signOut(context: android.content.Context) = Unit
        override suspend fun renew(refreshToken: String): Authentication {
            val n = renewals.incrementAndGet()
            return Authentication("t${n + 1}", Date(System.currentTimeMillis() + 3_600_000), idToken, "r${n + 1}", null, "Bearer")
        }
    }
    private val environment = object : TransferSnapshotReader {
        override suspend fun loadSnapshot() =
            EnvironmentEntity("token", baseUrl, baseUrl, baseUrl, baseUrl, baseUrl, "client", "127.0.0.1")
        override suspend fun saveSnapshot(entity: EnvironmentEntity) = Unit
    }

    private val moshi = runBlocking { MoshiFactory.moshi.get() }
    private val manager = AuthenticationManager({ provider }, { store }, { moshi.adapter(UserData::class.java) })
    private val client = NoOpConfigurator().createClient(manager, OkHttp.create(), moshi)

    @After
    fun stop() {
        client.close()
        server.stop(0)
    }

    private fun serve(path: String, answer: (HttpExchange, Int) -> Pair<Int, String>) {
        server.createContext(path) { exchange ->
            val (status, body) = answer(exchange, hits.incrementAndGet())
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    @Test
    fun refusedTokenIsRenewedAndTheCallRetried() = runBlocking {
        serve("/v1/users/u1") { exchange, _ ->
            if (exchange.requestHeaders.getFirst("Authorization") == "Bearer t2") 200 to """{"userId":"u1","encryptedReadKey":"k"}"""
            else 401 to ""
        }
        val result = UserRemoteDataSource({ manager }, { environment }, { client }).getUser("u1")

        assertEquals("k", (result as OperationResult.Success).value.encryptedReadKey)
        assertEquals(1, renewals.get())
        assertEquals("t2", session.accessToken)
    }

    @Test
    fun tooManyRequestsIsRetriedAndListBodiesDecode() = runBlocking {
        serve("/plans") { _, hit ->
            if (hit < 3) 429 to "" else 200 to """[{"planID":"free","capacity":5},{"planID":"pro"}]"""
        }
        val plans = SubscriptionRemoteSource({ manager }, { environment }, { client }).getPlans()

        assertEquals(listOf("free", "pro"), plans.map { it.planId })
        assertEquals(5L, plans[0].capacityInGibiBytes)
        assertEquals(3, hits.get())
    }

    @Test
    fun serverErrorIsRetriedThreeTimesThenFails() = runBlocking {
        serve("/v1/users/u1") { _, _ -> 500 to """{"error":"boom"}""" }
        val result = UserRemoteDataSource({ manager }, { environment }, { client }).getUser("u1")

        assertEquals(OperationResult.Failure(InternalServerError), result)
        assertEquals(4, hits.get())
    }
}
