package standin

/*
 * Stands for the OpenID sign-in service the app signs in with (through AppAuth, in
 * com.cyrelor.android.modules.authentication.wrapper.zitadel.ZitadelAuthWrapper). It is not a
 * rebuilt identity service: a plain OpenID provider on 127.0.0.1 with a discovery document, an
 * authorization endpoint that answers at once with the redirect (the part a browser login page
 * would play is played by whoever calls it: a test, or the start command's user), a token endpoint
 * for the authorization_code (with PKCE) and refresh_token grants, and the signing keys. ID tokens
 * are RS256 JWTs carrying iss/sub/aud/azp/exp/iat/nonce and the profile claims the app reads
 * (app/auth/AuthMappers + the UserData model). The backend stand-in asks [subjectOf] whether a
 * bearer token is valid. Started with `https = true` it serves HTTPS (as the app's sign-in wrapper
 * and AppAuth require) with a self-signed certificate for 127.0.0.1 made at start; a test trusts it
 * through [SignInStandIn.clientSslContext].
 */

import java.io.File
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPublicKey
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERNull
import org.bouncycastle.asn1.DEROctetString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.Extensions
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.Time
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator

class SignInStandIn(
    /** Folder to keep the people who can sign in (signin-users.json); null keeps them in memory. */
    private val dir: File? = null,
    /** The one registered client: the app's client id, put in the environment document. */
    val clientId: String = "hivedisk-android",
    /** Lifetime of access tokens and ID tokens. */
    var accessTokenTtlSeconds: Long = 3600,
    /** Epoch seconds; tests may move time. */
    var clock: () -> Long = { System.currentTimeMillis() / 1000 },
    /** Serve HTTPS with a self-signed certificate for 127.0.0.1 instead of HTTP. */
    https: Boolean = false,
) {
    /** A person who can sign in. */
    class User(
        val sub: String,
        @Volatile var email: String,
        @Volatile var emailVerified: Boolean,
        @Volatile var givenName: String?,
        @Volatile var familyName: String?,
    ) {
        val name: String? get() = listOfNotNull(givenName, familyName).joinToString(" ").ifEmpty { null }
    }

    private class Grant(val sub: String, val scope: String, val nonce: String?, val authTime: Long)
    private class PendingCode(
        val grant: Grant, val redirectUri: String, val challenge: String?, val challengeMethod: String?, val expiresAt: Long,
    )
    private class AccessToken(val sub: String, val expiresAt: Long)

    private val tlsKeys: KeyPair? = if (https) KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair() else null

    /** The self-signed certificate served over HTTPS; null when serving HTTP. */
    val certificate: X509Certificate? = tlsKeys?.let(::selfSignedCertificate)

    private val server = LoopbackServer("sign-in-stand-in", ::route, tlsKeys?.let { serverSslContext(it, certificate!!) })
    private val random = SecureRandom()
    private val keyPair: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
    private val keyId = token(8)

    private val users = ConcurrentHashMap<String, User>()      // by sub
    private val codes = ConcurrentHashMap<String, PendingCode>()
    private val accessTokens = ConcurrentHashMap<String, AccessToken>()
    private val refreshTokens = ConcurrentHashMap<String, Grant>()

    init {
        load()
    }

    /** The user the "login page" signs in when the authorization request names none (login_hint). */
    @Volatile
    var loginUser: User = addUser("user@hivedisk.test", "Test", "User")

    /** Starts on 127.0.0.1 (port 0 = a free port); returns the issuer URL, e.g. http://127.0.0.1:41234 (https with https). */
    fun start(port: Int = 0): String {
        server.start(port)
        return issuer
    }

    fun stop() = server.stop()

    /** The issuer (and discovery base) URL: http(s)://127.0.0.1:PORT. */
    val issuer: String get() = server.baseUrl

    /** The issuer's host and port, in the form the environment document carries (ZITADEL_DOMAIN). */
    val domain: String get() = "127.0.0.1:${server.port}"

    /** Registers a person who can sign in (or returns the one with this e-mail). */
    fun addUser(email: String, givenName: String? = null, familyName: String? = null, emailVerified: Boolean = false): User =
        users.values.firstOrNull { it.email.equals(email, ignoreCase = true) }
            ?: User(numericId(), email, emailVerified, givenName, familyName).also {
                users[it.sub] = it
                save()
            }

    fun user(sub: String): User? = users[sub]

    /** Marks the e-mail as verified (or not); later ID tokens carry it. */
    fun setEmailVerified(sub: String, verified: Boolean) {
        users[sub]?.emailVerified = verified
        save()
    }

    /** The subject of a live access token, or null if the token is unknown, expired or revoked. */
    fun subjectOf(accessToken: String): String? {
        val t = accessTokens[accessToken] ?: return null
        if (t.expiresAt <= clock()) {
            accessTokens.remove(accessToken)
            return null
        }
        return if (users.containsKey(t.sub)) t.sub else null
    }

    /** Ends every access token now (refresh tokens stay valid), so the next call gets a 401 and renews. */
    fun expireAccessTokens() = accessTokens.clear()

    /** Ends every refresh token, so renewal fails and the app must sign in again. */
    fun revokeRefreshTokens() = refreshTokens.clear()

    /** Removes a person and every token of theirs (account deletion). */
    fun removeUser(sub: String) {
        users.remove(sub)
        accessTokens.entries.removeIf { it.value.sub == sub }
        refreshTokens.entries.removeIf { it.value.sub == sub }
        save()
    }

    /** A client context that trusts [certificate] alone (for a test's HTTPS connections). */
    fun clientSslContext(): SSLContext {
        val trusted = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("sign-in-stand-in", checkNotNull(certificate) { "The stand-in serves HTTP." })
        }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }
        return SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }
    }

    private fun serverSslContext(keys: KeyPair, certificate: X509Certificate): SSLContext {
        val password = CharArray(0)
        val store = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setKeyEntry("sign-in-stand-in", keys.private, password, arrayOf(certificate))
        }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, password) }
        return SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, null, null) }
    }

    /** A one-day certificate for CN=127.0.0.1 with the IP in its subjectAltName, signed by its own key. */
    private fun selfSignedCertificate(keys: KeyPair): X509Certificate {
        val name = X500Name("CN=127.0.0.1")
        val algorithm = AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE)
        val now = System.currentTimeMillis()
        val tbs = V3TBSCertificateGenerator().apply {
            setSerialNumber(ASN1Integer(now))
            setSignature(algorithm)
            setIssuer(name)
            setSubject(name)
            setStartDate(Time(Date(now - 60_000)))
            setEndDate(Time(Date(now + 86_400_000)))
            setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keys.public.encoded))
            val altName = GeneralNames(GeneralName(GeneralName.iPAddress, "127.0.0.1"))
            setExtensions(Extensions(Extension(Extension.subjectAlternativeName, false, DEROctetString(altName))))
        }.generateTBSCertificate()
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(keys.private)
            update(tbs.encoded)
            sign()
        }
        val der = DERSequence(arrayOf(tbs, algorithm, DERBitString(signature))).encoded
        return CertificateFactory.getInstance("X.509").generateCertificate(der.inputStream()) as X509Certificate
    }

    private fun usersFile(): File? = dir?.let { File(it, "signin-users.json") }

    @Synchronized
    private fun save() {
        val file = usersFile() ?: return
        file.parentFile?.mkdirs()
        file.writeText(
            StandInJson.write(
                users.values.map {
                    mapOf(
                        "sub" to it.sub, "email" to it.email, "emailVerified" to it.emailVerified,
                        "givenName" to it.givenName, "familyName" to it.familyName,
                    )
                },
            ),
        )
    }

    private fun load() {
        val file = usersFile()?.takeIf { it.isFile } ?: return
        (StandInJson.parse(file.readText()) as? List<*>)?.filterIsInstance<Map<*, *>>()?.forEach {
            val sub = it["sub"] as? String ?: return@forEach
            users[sub] = User(
                sub, it["email"] as? String ?: return@forEach, it["emailVerified"] == true,
                it["givenName"] as? String, it["familyName"] as? String,
            )
        }
    }

    // ---- HTTP ----

    private fun route(call: Call) {
        val path = call.segments
        when {
            call.method == "GET" && path == listOf(".well-known", "openid-configuration") -> discovery(call)
            call.method == "GET" && path == listOf("authorize") -> authorize(call)
            call.method == "POST" && path == listOf("token") -> tokenEndpoint(call)
            call.method == "GET" && path == listOf("keys") -> keys(call)
            else -> throw HttpFailure(404, "No such endpoint.")
        }
    }

    private fun discovery(call: Call) = call.respondJson(
        200,
        mapOf(
            "issuer" to issuer,
            "authorization_endpoint" to "$issuer/authorize",
            "token_endpoint" to "$issuer/token",
            "jwks_uri" to "$issuer/keys",
            "response_types_supported" to listOf("code"),
            "grant_types_supported" to listOf("authorization_code", "refresh_token"),
            "subject_types_supported" to listOf("public"),
            "id_token_signing_alg_values_supported" to listOf("RS256"),
            "scopes_supported" to listOf("openid", "profile", "email", "offline_access"),
            "token_endpoint_auth_methods_supported" to listOf("none"),
            "code_challenge_methods_supported" to listOf("S256", "plain"),
            "claims_supported" to listOf(
                "iss", "sub", "aud", "azp", "exp", "iat", "auth_time", "nonce",
                "email", "email_verified", "name", "given_name", "family_name",
            ),
        ),
    )

    private fun keys(call: Call) {
        val pub = keyPair.public as RSAPublicKey
        call.respondJson(
            200,
            mapOf(
                "keys" to listOf(
                    mapOf(
                        "kty" to "RSA", "use" to "sig", "alg" to "RS256", "kid" to keyId,
                        "n" to B64.url(unsigned(pub.modulus)), "e" to B64.url(unsigned(pub.publicExponent)),
                    ),
                ),
            ),
        )
    }

    /** Checks the request, "logs in" the user at once and redirects back with the code and state. */
    private fun authorize(call: Call) {
        val q = call.query
        // Faults in client_id or redirect_uri are shown to the user, never redirected (RFC 6749 4.1.2.1).
        if (q["client_id"] != clientId) throw HttpFailure(400, "Unknown client_id.")
        val redirectUri = q["redirect_uri"]?.takeIf { it.isNotEmpty() } ?: throw HttpFailure(400, "Missing redirect_uri.")
        val state = q["state"]
        fun redirect(params: Map<String, String?>) {
            val query = params.filterValues { it != null }.entries.joinToString("&") { (k, v) ->
                URLEncoder.encode(k, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(v, StandardCharsets.UTF_8)
            }
            val sep = if (redirectUri.contains('?')) "&" else "?"
            call.respond(302, headers = mapOf("Location" to redirectUri + sep + query))
        }
        if (q["response_type"] != "code") {
            return redirect(mapOf("error" to "unsupported_response_type", "state" to state))
        }
        val scope = q["scope"].orEmpty()
        if ("openid" !in scope.split(' ')) {
            return redirect(mapOf("error" to "invalid_scope", "error_description" to "openid is required", "state" to state))
        }
        val method = q["code_challenge_method"]
        if (q["code_challenge"] != null && method != null && method != "S256" && method != "plain") {
            return redirect(mapOf("error" to "invalid_request", "error_description" to "bad code_challenge_method", "state" to state))
        }
        val user = q["login_hint"]?.takeIf { it.contains('@') }?.let { addUser(it) } ?: loginUser.let { login ->
            // A removed (deleted) login user signs up afresh, under a new subject.
            if (users.containsKey(login.sub)) login
            else addUser(login.email, login.givenName, login.familyName).also { loginUser = it }
        }
        val now = clock()
        val code = token(24)
        codes[code] = PendingCode(Grant(user.sub, scope, q["nonce"], now), redirectUri, q["code_challenge"], method ?: "plain", now + 120)
        redirect(mapOf("code" to code, "state" to state))
    }

    private fun tokenEndpoint(call: Call) {
        val form = call.form()
        fun error(code: String, description: String, status: Int = 400): Nothing = throw HttpFailure(
            status,
            StandInJson.write(mapOf("error" to code, "error_description" to description)),
            mapOf("Cache-Control" to "no-store"),
            "application/json; charset=utf-8",
        )
        if (form["client_id"] != clientId) error("invalid_client", "Unknown client_id.", 401)
        val now = clock()
        val grant: Grant
        val refreshToken: String?
        when (form["grant_type"]) {
            "authorization_code" -> {
                val pending = codes.remove(form["code"].orEmpty()) ?: error("invalid_grant", "Unknown or used code.")
                if (pending.expiresAt <= now) error("invalid_grant", "The code has expired.")
                if (form["redirect_uri"] != pending.redirectUri) error("invalid_grant", "redirect_uri differs from the authorization request.")
                if (pending.challenge != null) {
                    val verifier = form["code_verifier"] ?: error("invalid_grant", "Missing code_verifier.")
                    val expected = if (pending.challengeMethod == "S256") {
                        B64.url(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(StandardCharsets.US_ASCII)))
                    } else verifier
                    if (expected != pending.challenge) error("invalid_grant", "code_verifier does not match.")
                }
                grant = pending.grant
                refreshToken = if ("offline_access" in grant.scope.split(' ')) token(32).also { refreshTokens[it] = grant } else null
            }
            "refresh_token" -> {
                val rt = form["refresh_token"].orEmpty()
                grant = refreshTokens[rt] ?: error("invalid_grant", "Unknown or revoked refresh token.")
                refreshToken = rt
            }
            else -> error("unsupported_grant_type", "Only authorization_code and refresh_token are served.")
        }
        val user = users[grant.sub] ?: error("invalid_grant", "The user no longer exists.")
        val accessToken = token(32)
        accessTokens[accessToken] = AccessToken(user.sub, now + accessTokenTtlSeconds)
        val body = linkedMapOf<String, Any?>(
            "access_token" to accessToken,
            "token_type" to "Bearer",
            "expires_in" to accessTokenTtlSeconds,
            "scope" to grant.scope,
            "id_token" to idToken(user, grant, now),
        )
        if (refreshToken != null) body["refresh_token"] = refreshToken
        call.respondJson(200, body, mapOf("Cache-Control" to "no-store", "Pragma" to "no-cache"))
    }

    private fun idToken(user: User, grant: Grant, now: Long): String {
        val header = mapOf("alg" to "RS256", "typ" to "JWT", "kid" to keyId)
        val claims = linkedMapOf<String, Any?>(
            "iss" to issuer,
            "sub" to user.sub,
            "aud" to listOf(clientId),
            "azp" to clientId,
            "exp" to now + accessTokenTtlSeconds,
            "iat" to now,
            "auth_time" to grant.authTime,
            "nonce" to grant.nonce,
        )
        val scopes = grant.scope.split(' ')
        if ("email" in scopes) {
            claims["email"] = user.email
            claims["email_verified"] = user.emailVerified
        }
        if ("profile" in scopes) {
            claims["name"] = user.name
            claims["given_name"] = user.givenName
            claims["family_name"] = user.familyName
        }
        val signingInput = B64.url(StandInJson.write(header).toByteArray()) + "." + B64.url(StandInJson.write(claims).toByteArray())
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(keyPair.private)
            update(signingInput.toByteArray(StandardCharsets.US_ASCII))
            sign()
        }
        return signingInput + "." + B64.url(signature)
    }

    private fun token(bytes: Int): String = ByteArray(bytes).also(random::nextBytes).let(B64::url)

    private fun numericId(): String = (1..18).map { if (it == 1) 1 + random.nextInt(9) else random.nextInt(10) }.joinToString("")

    private fun unsigned(v: BigInteger): ByteArray = v.toByteArray().let { if (it.size > 1 && it[0] == 0.toByte()) it.copyOfRange(1, it.size) else it }

    companion object {
        /**
         * Plays the browser's part: opens [authorizationUrl] (the URL AppAuth would show) without
         * following the redirect and returns the redirect target (the app's redirect URI with
         * code and state, or with error), ready to hand to the app's redirect receiver.
         */
        @JvmStatic
        fun completeAuthorization(authorizationUrl: String): String {
            val uri = URI(authorizationUrl)
            require(uri.host == "127.0.0.1") { "Only a loopback sign-in stand-in is opened: $authorizationUrl" }
            val connection = uri.toURL().openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            try {
                val status = connection.responseCode
                val location = connection.getHeaderField("Location")
                if (status != 302 || location == null) {
                    val text = (connection.errorStream ?: connection.inputStream)?.readAllBytes()?.toString(StandardCharsets.UTF_8)
                    error("The authorization endpoint answered $status: $text")
                }
                return location
            } finally {
                connection.disconnect()
            }
        }
    }
}
