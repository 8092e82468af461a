/*
 * Runs small loopback HTTP or HTTPS servers whose handler gets each request wrapped in a Call,
 * which reads the path segments, query and form fields URL-decoded and parses JSON bodies through
 * StandInJson. An HttpFailure thrown while handling, including the 400 from a malformed or
 * non-object JSON body, becomes a reply with its status, text and headers. Any other throwable
 * becomes a 500, and the exchange is closed in every case. The port and baseUrl can only be read
 * between start and stop, since port fails its checkNotNull when no server is set.
 */
package standin

/*
 * Shared plumbing of the two server stand-ins (BackendStandIn, SignInStandIn): JSON through Moshi's
 * generic adapter, small request/response helpers over the JDK's com.sun.net.httpserver, and the
 * base64 forms the servers speak. Stands for no outside code by itself.
 */

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.SSLContext
import kotlin.math.abs

/** An answer that ends a request early: status, body text and extra headers. */
internal class HttpFailure(
    val status: Int,
    val text: String = "",
    val headers: Map<String, String> = emptyMap(),
    val contentType: String? = null,
) : Exception("HTTP $status $text")

internal object StandInJson {
    private val adapter = Moshi.Builder().build().adapter(Any::class.java)

    /** Parses JSON text into Map / List / String / Double / Boolean / null; bad JSON is a 400. */
    fun parse(text: String): Any? = try {
        if (text.isBlank()) null else adapter.fromJson(text)
    } catch (e: Exception) {
        throw HttpFailure(400, "Malformed JSON: ${e.message}")
    }

    fun write(value: Any?): String = adapter.toJson(normalize(value))

    /**
     * Moshi reads every JSON number as a Double; whole numbers go back out as Longs so that epoch
     * seconds and byte counts are written as integers.
     */
    fun normalize(value: Any?): Any? = when (value) {
        is Double -> if (!value.isInfinite() && value == Math.rint(value) && abs(value) < 9.0e15) value.toLong() else value
        is Float -> normalize(value.toDouble())
        is Int -> value.toLong()
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { out ->
            value.forEach { (k, v) -> if (v != null) out[k.toString()] = normalize(v) }
        }
        is Collection<*> -> value.map { normalize(it) }
        else -> value
    }
}

internal object B64 {
    fun std(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)
    fun url(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    /** Reads standard or URL-safe base64, padded or not, ignoring line breaks. */
    fun decode(text: String): ByteArray {
        val clean = text.trim().replace("\r", "").replace("\n", "").trimEnd('=')
        return if (clean.contains('-') || clean.contains('_')) Base64.getUrlDecoder().decode(clean)
        else Base64.getDecoder().decode(clean.padEnd((clean.length + 3) / 4 * 4, '='))
    }
}

/** A received request, read once. */
internal class Call(val exchange: HttpExchange) {
    val method: String = exchange.requestMethod.uppercase()
    val segments: List<String> = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }
        .map { URLDecoder.decode(it, StandardCharsets.UTF_8) }
    val query: Map<String, String> = parseForm(exchange.requestURI.rawQuery)
    val body: ByteArray by lazy { exchange.requestBody.readAllBytes() }
    val text: String get() = String(body, StandardCharsets.UTF_8)
    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun json(): Any? = StandInJson.parse(text)

    @Suppress("UNCHECKED_CAST")
    fun jsonObject(): Map<String, Any?> =
        json() as? Map<String, Any?> ?: throw HttpFailure(400, "A JSON object is expected.")

    fun form(): Map<String, String> = parseForm(text)

    fun respond(status: Int, bytes: ByteArray? = null, contentType: String? = null, headers: Map<String, String> = emptyMap()) {
        headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        if (contentType != null) exchange.responseHeaders.set("Content-Type", contentType)
        if (bytes == null || bytes.isEmpty() || status == 204) {
            exchange.sendResponseHeaders(status, -1)
        } else {
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
        exchange.close()
    }

    fun respondJson(status: Int, value: Any?, headers: Map<String, String> = emptyMap()) =
        respond(status, StandInJson.write(value).toByteArray(StandardCharsets.UTF_8), "application/json; charset=utf-8", headers)

    fun respondText(status: Int, text: String, headers: Map<String, String> = emptyMap()) =
        respond(status, text.toByteArray(StandardCharsets.UTF_8), "text/plain; charset=utf-8", headers)

    companion object {
        fun parseForm(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
                val i = pair.indexOf('=')
                val k = if (i < 0) pair else pair.substring(0, i)
                val v = if (i < 0) "" else pair.substring(i + 1)
                URLDecoder.decode(k, StandardCharsets.UTF_8) to URLDecoder.decode(v, StandardCharsets.UTF_8)
            }
    }
}

/**
 * An HttpServer on 127.0.0.1 (port 0 = a free one) sending every request to [handle]; with [tls]
 * it is an HttpsServer serving that context's certificate.
 */
internal class LoopbackServer(private val name: String, private val handle: (Call) -> Unit, private val tls: SSLContext? = null) {
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    val port: Int get() = checkNotNull(server) { "$name is not started." }.address.port
    val baseUrl: String get() = (if (tls != null) "https" else "http") + "://127.0.0.1:$port"
    val isRunning: Boolean get() = server != null

    @Synchronized
    fun start(port: Int = 0) {
        check(server == null) { "$name is already started." }
        val pool = Executors.newFixedThreadPool(8) { r -> Thread(r, name).apply { isDaemon = true } }
        val address = InetSocketAddress(InetAddress.getLoopbackAddress(), port)
        val s = if (tls == null) HttpServer.create(address, 0)
        else HttpsServer.create(address, 0).apply { httpsConfigurator = HttpsConfigurator(tls) }
        s.createContext("/") { exchange ->
            val call = Call(exchange)
            try {
                handle(call)
            } catch (f: HttpFailure) {
                runCatching {
                    if (f.contentType != null) call.respond(f.status, f.text.toByteArray(), f.contentType, f.headers)
                    else call.respondText(f.status, f.text, f.headers)
                }
            } catch (t: Throwable) {
                runCatching { call.respondText(500, "stand-in error: $t") }
            } finally {
                exchange.close()
            }
        }
        s.executor = pool
        s.start()
        server = s
        executor = pool
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }
}

internal fun Any?.asLong(): Long? = (this as? Number)?.toLong() ?: (this as? String)?.toLongOrNull()
internal fun Any?.asDouble(): Double? = (this as? Number)?.toDouble() ?: (this as? String)?.toDoubleOrNull()
