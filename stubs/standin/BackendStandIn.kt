package standin

/*
 * Stands for the app's backend (the platform, mutable-record, payment and environment APIs),
 * which cannot be had here. A small HTTP server on 127.0.0.1 serving only the calls the app's
 * remote sources make (app/account, the block and mutable-record remote sources behind
 * app/block/repository, app/dag and app/account2), written from those callers and the JSON models
 * in com/cyrelor/android/modules/network/domain/model. It does the work itself: user profiles,
 * devices, accounts with their quota (from subscriptions) and usage (from stored blocks), plans
 * and subscriptions, signed contribution reports, content-addressed blocks, and mutable records
 * whose updates must name the version they replace. Every call but the environment document and
 * the plan list needs a bearer token issued by [SignInStandIn]; others get 401.
 *
 * All the API roots of the environment document point at this one server, so each remote source
 * may take any root: the paths below do not overlap.
 */

import java.io.File
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.time.Instant
import java.time.ZoneOffset
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class BackendStandIn(
    private val signIn: SignInStandIn,
    /** Folder to keep state in (state.json and blocks/); null keeps everything in memory. */
    private val dir: File? = null,
    private val analyticsToken: String = "stand-in-analytics-token",
    /** The plan catalog served by GET plans (JSON objects with the Plan model's keys). */
    private val plans: List<Map<String, Any?>> = DEFAULT_PLANS,
    /** Epoch seconds. */
    var clock: () -> Long = { System.currentTimeMillis() / 1000 },
) {
    private val server = LoopbackServer("backend-stand-in", ::route)
    private val random = SecureRandom()
    private val lock = Any()

    // State: plain JSON-shaped maps, so that it can be saved as one document.
    private val users = LinkedHashMap<String, MutableMap<String, Any?>>()        // sub -> UserProfile JSON
    private val devices = LinkedHashMap<String, MutableMap<String, Any?>>()      // sub -> (deviceId -> Device JSON)
    private val accounts = LinkedHashMap<String, MutableMap<String, Any?>>()     // accountId -> account state
    private val records = LinkedHashMap<String, MutableMap<String, Any?>>()      // mutableId -> {owner, record}
    private val blockSizes = LinkedHashMap<String, Long>()                       // cid -> size in bytes
    private val seenContributions = LinkedHashSet<String>()                      // nodeID|timeStamp

    /** The contribution reports whose signature verified, as nodeID|timeStamp. */
    val acceptedContributions: List<String> get() = synchronized(lock) { seenContributions.toList() }
    private val verificationTokens = LinkedHashMap<String, String>()             // token -> sub
    private val memoryBlocks = ConcurrentHashMap<String, ByteArray>()

    private val failures = AtomicInteger(0)
    @Volatile private var failureStatus = 500

    /** "METHOD /path" of every request received, in order (for tests counting retries). */
    val requestLog: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** Verification links "sent" by e-mail, per user (sub): open one to verify the address. */
    val mailbox: MutableMap<String, MutableList<String>> = ConcurrentHashMap()

    /** Starts on 127.0.0.1 (port 0 = a free one); returns the base URL, e.g. http://127.0.0.1:41235. */
    fun start(port: Int = 0): String {
        load()
        server.start(port)
        return baseUrl
    }

    fun stop() = server.stop()

    val baseUrl: String get() = server.baseUrl

    /** The environment document's URL (what EnvironmentRepository fetches). */
    val environmentUrl: String get() = "$baseUrl/prod"

    /** The next [count] requests, whatever they are, are answered [status] with no work done. */
    fun failNext(count: Int, status: Int = 500) {
        failureStatus = status
        failures.set(count)
    }

    // ---- routing ----

    private fun route(call: Call) {
        requestLog += "${call.method} /${call.segments.joinToString("/")}"
        if (failures.getAndUpdate { if (it > 0) it - 1 else 0 } > 0) {
            throw HttpFailure(failureStatus, "Injected failure.")
        }
        val s = call.segments
        val m = call.method
        // Public calls.
        when {
            m == "GET" && s == listOf("prod") -> return environment(call)
            m == "GET" && s == listOf("plans") -> return call.respondJson(200, plans)
            m == "GET" && s == listOf("v1", "users", "verificationEmail", "confirm") -> return confirmEmail(call)
        }
        val sub = authenticate(call)
        synchronized(lock) {
            when {
                m == "POST" && s == listOf("v1", "users", "verificationEmail") -> sendVerification(call, sub)
                m == "POST" && s == listOf("v1", "users") -> createUser(call, sub)
                m == "GET" && s.size == 3 && s.startsWith("v1", "users") -> getUser(call, sub, s[2])
                m == "PUT" && s.size == 3 && s.startsWith("v1", "users") -> updateUser(call, sub, s[2])
                m == "POST" && s.size == 4 && s.startsWith("v1", "users") && s[3] == "devices" -> registerDevice(call, sub, s[2])
                m == "GET" && s.size == 4 && s.startsWith("v1", "users") && s[3] == "devices" -> listDevices(call, sub, s[2])
                m == "DELETE" && s == listOf("user") -> deleteUser(call, sub)
                m == "GET" && s.size == 2 && s[0] == "accounts" -> call.respondJson(200, accountJson(ownAccount(sub, s[1])))
                m == "GET" && s.size == 2 && s[0] == "dataAccounting" -> dataAccounting(call, sub, s[1])
                m == "POST" && s == listOf("subscriptions") -> subscribe(call, sub)
                m == "POST" && s == listOf("v1", "nodeAccountContribution") -> contribution(call, sub)
                m == "POST" && s == listOf("v1", "blocks") -> storeBlock(call, sub)
                m == "POST" && s == listOf("v1", "blocks", "chunks") -> chunks(call)
                m == "GET" && s.size == 3 && s.startsWith("v1", "blocks") -> getBlock(call, s[2])
                m == "POST" && s == listOf("v1", "mutableRecords", "batch") -> batch(call, sub)
                else -> throw HttpFailure(404, "No such endpoint.")
            }
        }
    }

    private fun List<String>.startsWith(vararg head: String) = size >= head.size && head.indices.all { this[it] == head[it] }

    private fun authenticate(call: Call): String {
        val header = call.header("Authorization").orEmpty()
        val token = if (header.startsWith("Bearer ", ignoreCase = true)) header.substring(7).trim() else ""
        return signIn.subjectOf(token) ?: throw HttpFailure(
            401,
            "Invalid or expired access token.",
            mapOf("WWW-Authenticate" to "Bearer realm=\"stand-in\", error=\"invalid_token\""),
        )
    }

    // ---- environment ----

    private fun environment(call: Call) = call.respondJson(
        200,
        mapOf(
            "ANALYTICS_TOKEN" to analyticsToken,
            "HIVE_HELPER_ROOT_API" to baseUrl,
            "HIVE_MUTABLE_PLATFORM_ROOT_API" to baseUrl,
            "HIVE_PAYMENT_ROOT_API" to baseUrl,
            "HIVE_PLATFORM_ROOT_API" to baseUrl,
            "HIVE_USER_PROFILE_ROOT_API" to baseUrl,
            "ZITADEL_CLIENT_ID_ANDROID" to signIn.clientId,
            "ZITADEL_DOMAIN" to signIn.domain,
        ),
    )

    // ---- users ----

    private fun createUser(call: Call, sub: String) {
        val profile = LinkedHashMap(call.jsonObject())
        if (profile["userId"] != sub) throw HttpFailure(403, "userId must be the signed-in user.")
        if (users.containsKey(sub)) throw HttpFailure(409, "The user already exists.")
        val account = accounts.values.firstOrNull { it["owner"] == sub } ?: newAccount(sub)
        profile["userAccountID"] = account["accountId"]
        users[sub] = StandInJson.normalize(profile).asMutableMap()
        save()
        call.respond(201)
    }

    private fun getUser(call: Call, sub: String, userId: String) {
        if (userId != sub) throw HttpFailure(403, "Another user's profile.")
        val profile = users[sub] ?: throw HttpFailure(404, "NOT_FOUND")
        call.respondJson(200, profile)
    }

    private fun updateUser(call: Call, sub: String, userId: String) {
        if (userId != sub) throw HttpFailure(403, "Another user's profile.")
        val stored = users[sub] ?: throw HttpFailure(404, "NOT_FOUND")
        val profile = LinkedHashMap(call.jsonObject())
        if (profile["userId"] != userId) throw HttpFailure(400, "userId in the body differs from the path.")
        // The account link is the server's own.
        profile["userAccountID"] = stored["userAccountID"]
        users[sub] = StandInJson.normalize(profile).asMutableMap()
        save()
        call.respond(204)
    }

    private fun sendVerification(call: Call, sub: String) {
        val user = signIn.user(sub) ?: throw HttpFailure(404, "NOT_FOUND")
        if (user.emailVerified) throw HttpFailure(409, "The e-mail address is already verified.")
        val token = randomId(24)
        verificationTokens[token] = sub
        mailbox.getOrPut(sub) { Collections.synchronizedList(ArrayList()) } +=
            "$baseUrl/v1/users/verificationEmail/confirm?token=$token"
        save()
        call.respond(204)
    }

    private fun confirmEmail(call: Call) {
        val sub = synchronized(lock) { verificationTokens.remove(call.query["token"].orEmpty()).also { save() } }
            ?: throw HttpFailure(404, "Unknown or used verification link.")
        signIn.setEmailVerified(sub, true)
        call.respondText(200, "E-mail address verified.")
    }

    /** Account deletion: the profile, devices, account and records go, and so does the sign-in identity. */
    private fun deleteUser(call: Call, sub: String) {
        val accountIds = accounts.filterValues { it["owner"] == sub }.keys
        accountIds.forEach { accounts.remove(it) }
        users.remove(sub)
        devices.remove(sub)
        records.entries.removeIf { it.value["owner"] == sub }
        verificationTokens.entries.removeIf { it.value == sub }
        save()
        signIn.removeUser(sub)
        call.respondText(200, sub)
    }

    // ---- devices ----

    private fun registerDevice(call: Call, sub: String, userId: String) {
        if (userId != sub) throw HttpFailure(403, "Another user's devices.")
        val device = call.json() as? Map<*, *> ?: throw HttpFailure(400, "A device is required.")
        val deviceId = device["deviceId"] as? String ?: throw HttpFailure(400, "deviceId is required.")
        if (device["effectiveContributionSize"].asLong() == null) throw HttpFailure(400, "effectiveContributionSize is required.")
        if (device["settings"] !is Map<*, *>) throw HttpFailure(400, "settings is required.")
        devices.getOrPut(sub) { LinkedHashMap() }[deviceId] = StandInJson.normalize(device)
        save()
        call.respond(200)
    }

    private fun listDevices(call: Call, sub: String, userId: String) {
        if (userId != sub) throw HttpFailure(403, "Another user's devices.")
        call.respondJson(200, devices[sub]?.values?.toList().orEmpty())
    }

    // ---- accounts, accounting, plans, subscriptions ----

    private fun newAccount(sub: String): MutableMap<String, Any?> {
        val id = randomId(12)
        return linkedMapOf<String, Any?>(
            "accountId" to id,
            "owner" to sub,
            "referralId" to randomId(6),
            "sfsId" to randomId(12),
            "dataAccountingId" to randomId(12),
            "blocks" to ArrayList<String>(),
            "subscriptions" to ArrayList<Map<String, Any?>>(),
            "quotas" to ArrayList<Map<String, Any?>>(),
            "lifeTimeGBH" to 0.0,
            "balanceGBH" to 0.0,
            "monthGBH" to LinkedHashMap<String, Any?>(),
        ).also { accounts[id] = it }
    }

    private fun ownAccount(sub: String, accountId: String): MutableMap<String, Any?> {
        val account = accounts[accountId] ?: throw HttpFailure(404, "NOT_FOUND")
        if (account["owner"] != sub) throw HttpFailure(403, "Another user's account.")
        return account
    }

    private fun usedBytes(account: Map<String, Any?>): Long =
        account.list("blocks").sumOf { blockSizes[it as String] ?: 0L }

    private fun liveQuotas(account: Map<String, Any?>): List<Map<*, *>> {
        val now = clock()
        return account.list("quotas").map { it as Map<*, *> }.filter { q -> q["validUntil"].asLong()?.let { it > now } ?: true }
    }

    private fun accountJson(account: Map<String, Any?>): Map<String, Any?> {
        val quotas = liveQuotas(account)
        return mapOf(
            "accountId" to account["accountId"],
            "additionalQuotas" to quotas,
            "availableStorage" to quotas.sumOf { it["amountInGB"].asLong() ?: 0L },
            "balanceContributionGBH" to account["balanceGBH"].asDouble(),
            "currentMonthContributionGBH" to ((account["monthGBH"] as Map<*, *>)[monthKey(clock())].asDouble() ?: 0.0),
            "lifeTimeContributionGBH" to account["lifeTimeGBH"].asDouble(),
            "referralId" to account["referralId"],
            "subscriptions" to account.list("subscriptions"),
            "usedStorage" to usedBytes(account),
        )
    }

    private fun dataAccounting(call: Call, sub: String, accountId: String) {
        val account = ownAccount(sub, accountId)
        call.respondJson(
            200,
            mapOf(
                "accountSFSID" to account["sfsId"],
                "id" to account["dataAccountingId"],
                "owningAccountId" to account["accountId"],
                "storageSize" to usedBytes(account),
                "timeStamp" to clock(),
            ),
        )
    }

    private fun subscribe(call: Call, sub: String) {
        val body = call.jsonObject()
        val accountId = body["accountID"] as? String ?: throw HttpFailure(400, "accountID is required.")
        val planId = body["planID"] as? String ?: throw HttpFailure(400, "planID is required.")
        val account = ownAccount(sub, accountId)
        val plan = plans.firstOrNull { it["planID"] == planId } ?: throw HttpFailure(404, "Unknown plan.")
        val now = clock()
        val subscriptions = account.list("subscriptions")
        val active = subscriptions.map { it as Map<*, *> }.firstOrNull {
            it["planID"] == planId && it["state"] == "ACTIVE" && (it["validUntil"].asLong()?.let { v -> v > now } ?: true)
        }
        if (active != null) return call.respond(200) // Already subscribed: nothing new.
        val quotaId = randomId(12)
        val validUntil = if ((plan["price"].asLong() ?: 0L) > 0L) now + 30L * 24 * 3600 else null
        subscriptions += StandInJson.normalize(
            mapOf(
                "accountID" to accountId, "planID" to planId, "created" to now, "updated" to now,
                "emailAddress" to (body["emailAddress"] ?: signIn.user(sub)?.email),
                "provider" to (body["provider"] ?: plan["provider"]),
                "providerSubscriptionID" to body["providerSubscriptionID"],
                "state" to "ACTIVE", "storageQuotaID" to quotaId, "subscriptionID" to randomId(12),
                "validFrom" to now, "validUntil" to validUntil,
            ),
        )
        account.list("quotas") += StandInJson.normalize(
            mapOf("amountInGB" to plan["capacity"].asLong(), "storageQuotaID" to quotaId, "validUntil" to validUntil),
        )
        save()
        call.respond(201)
    }

    /**
     * A contribution report. The headers carry the signature (base64) and the public key (base64
     * of a PEM text); the signed text is machineID + owningAccountId + timeStamp +
     * availableContributionGBH + nodeID, as the app's MobileContributionSender builds it.
     */
    private fun contribution(call: Call, sub: String) {
        val sigHeader = call.header("x-node-contribution-sig") ?: throw HttpFailure(400, "Missing x-node-contribution-sig.")
        val keyHeader = call.header("x-node-public-key") ?: throw HttpFailure(400, "Missing x-node-public-key.")
        val body = call.jsonObject()
        val accountId = body["owningAccountId"] as? String ?: throw HttpFailure(400, "owningAccountId is required.")
        val gbh = body["availableContributionGBH"].asDouble() ?: throw HttpFailure(400, "availableContributionGBH is required.")
        val periodEnd = body["periodEnd"].asLong() ?: throw HttpFailure(400, "periodEnd is required.")
        val periodStart = body["periodStart"].asLong() ?: throw HttpFailure(400, "periodStart is required.")
        val machineId = body["machineID"] as? String ?: throw HttpFailure(400, "machineID is required.")
        val nodeId = body["nodeID"] as? String ?: throw HttpFailure(400, "nodeID is required.")
        val timeStamp = body["timeStamp"].asLong() ?: throw HttpFailure(400, "timeStamp is required.")
        if (periodStart > periodEnd || gbh < 0) throw HttpFailure(400, "Bad contribution period or amount.")
        val account = ownAccount(sub, accountId)

        val signed = "$machineId$accountId$timeStamp$gbh$nodeId"
        val verified = try {
            val keyText = String(B64.decode(keyHeader), StandardCharsets.UTF_8)
            val der = if (keyText.contains("BEGIN PUBLIC KEY")) {
                B64.decode(keyText.replace(Regex("-----[A-Z ]+-----"), "").replace(Regex("\\s"), ""))
            } else B64.decode(keyHeader)
            val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(der))
            Signature.getInstance("SHA256withRSA").run {
                initVerify(key)
                update(signed.toByteArray(StandardCharsets.UTF_8))
                verify(B64.decode(sigHeader))
            }
        } catch (e: Exception) {
            throw HttpFailure(400, "Unreadable signature or public key: ${e.message}")
        }
        if (!verified) throw HttpFailure(403, "The contribution signature does not verify.")
        if (!seenContributions.add("$nodeId|$timeStamp")) throw HttpFailure(409, "This contribution was already reported.")

        account["lifeTimeGBH"] = (account["lifeTimeGBH"].asDouble() ?: 0.0) + gbh
        account["balanceGBH"] = (account["balanceGBH"].asDouble() ?: 0.0) + gbh
        @Suppress("UNCHECKED_CAST")
        val months = account["monthGBH"] as MutableMap<String, Any?>
        val month = monthKey(periodEnd)
        months[month] = (months[month].asDouble() ?: 0.0) + gbh
        save()
        call.respond(200)
    }

    // ---- blocks ----

    private fun storeBlock(call: Call, sub: String) {
        val bytes = call.body
        if (bytes.isEmpty()) throw HttpFailure(400, "An empty block.")
        val cid = contentId(bytes)
        if (!blockSizes.containsKey(cid)) {
            if (dir != null) File(dir, "blocks").apply { mkdirs() }.resolve(cid).writeBytes(bytes) else memoryBlocks[cid] = bytes
            blockSizes[cid] = bytes.size.toLong()
        }
        // Usage is charged once per block to the uploader's account, if it has one yet.
        accounts.values.firstOrNull { it["owner"] == sub }?.let { account ->
            val list = account.list("blocks")
            if (cid !in list) list += cid
        }
        save()
        call.respondJson(201, mapOf("cid" to cid))
    }

    private fun readBlock(cid: String): ByteArray? {
        if (!blockSizes.containsKey(cid)) return null
        return if (dir != null) File(File(dir, "blocks"), cid).takeIf { it.isFile }?.readBytes() else memoryBlocks[cid]
    }

    private fun getBlock(call: Call, cid: String) {
        val bytes = readBlock(cid) ?: throw HttpFailure(404, "NOT_FOUND")
        call.respond(200, bytes, "application/octet-stream")
    }

    private fun chunks(call: Call) {
        val cids = (call.jsonObject()["cids"] as? List<*>) ?: throw HttpFailure(400, "cids is required.")
        val found = cids.filterIsInstance<String>().distinct().mapNotNull { cid ->
            readBlock(cid)?.let { mapOf("cid" to cid, "chunk" to B64.std(it)) }
        }
        call.respondJson(200, found)
    }

    // ---- mutable records ----

    /**
     * A batch of GET / POST / PUT items, answered item by item in order: {code, body}. POST of an
     * existing id and PUT whose previousHashCid is not the stored hashCid (a stale version) give
     * 409 with {description, message}. An item naming an unknown or foreign record fails the whole
     * batch (404 / 403) and nothing of it is kept.
     */
    private fun batch(call: Call, sub: String) {
        val items = call.json() as? List<*> ?: throw HttpFailure(400, "A JSON array of requests is expected.")
        val staged = LinkedHashMap<String, MutableMap<String, Any?>>()
        fun current(id: String) = staged[id] ?: records[id]
        val now = clock()
        val answers = items.map { raw ->
            val item = raw as? Map<*, *> ?: throw HttpFailure(400, "Each request is a JSON object.")
            val body = item["body"] as? Map<*, *> ?: throw HttpFailure(400, "Each request has a body.")
            when (item["method"]) {
                "GET" -> {
                    val id = body["mutableId"] as? String ?: throw HttpFailure(400, "mutableId is required.")
                    val entry = current(id) ?: throw HttpFailure(404, "NOT_FOUND")
                    if (entry["owner"] != sub) throw HttpFailure(403, "Another user's record.")
                    mapOf("code" to 200, "body" to entry["record"])
                }
                "POST" -> {
                    val record = checkRecord(body)
                    val id = record["mutableId"] as String
                    if (current(id) != null) {
                        conflict("Record exists", "A mutable record with id $id already exists.")
                    } else {
                        record["createdAt"] = now
                        record["updatedAt"] = now
                        staged[id] = linkedMapOf("owner" to sub, "record" to record)
                        mapOf("code" to 201, "body" to record)
                    }
                }
                "PUT" -> {
                    val record = checkRecord(body)
                    val id = record["mutableId"] as String
                    val entry = current(id) ?: throw HttpFailure(404, "NOT_FOUND")
                    if (entry["owner"] != sub) throw HttpFailure(403, "Another user's record.")
                    @Suppress("UNCHECKED_CAST")
                    val stored = entry["record"] as Map<String, Any?>
                    if (record["previousHashCid"] != stored["hashCid"]) {
                        conflict(
                            "Stale version",
                            "previousHashCid ${record["previousHashCid"]} is not the current version ${stored["hashCid"]}.",
                        )
                    } else {
                        stored["createdAt"]?.let { record["createdAt"] = it }
                        record["updatedAt"] = now
                        staged[id] = linkedMapOf("owner" to sub, "record" to record)
                        mapOf("code" to 200, "body" to record)
                    }
                }
                else -> throw HttpFailure(400, "method must be GET, POST or PUT.")
            }
        }
        records.putAll(staged)
        if (staged.isNotEmpty()) save()
        call.respondJson(200, answers)
    }

    private fun checkRecord(body: Map<*, *>): MutableMap<String, Any?> {
        for (key in listOf("mutableId", "encryptedBlockKey", "encryptedCid")) {
            if ((body[key] as? String).isNullOrEmpty()) throw HttpFailure(400, "$key is required.")
        }
        return StandInJson.normalize(body).asMutableMap()
    }

    private fun conflict(description: String, message: String) =
        mapOf("code" to 409, "body" to mapOf("description" to description, "message" to message))

    // ---- helpers and persistence ----

    /** CIDv1, raw codec, sha2-256 multihash, base32 (lower case, unpadded) multibase "b". */
    private fun contentId(bytes: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        return "b" + base32(byteArrayOf(0x01, 0x55, 0x12, 0x20) + digest)
    }

    private fun base32(data: ByteArray): String {
        val alphabet = "abcdefghijklmnopqrstuvwxyz234567"
        val out = StringBuilder()
        var buffer = 0
        var bits = 0
        for (b in data) {
            buffer = (buffer shl 8) or (b.toInt() and 0xff)
            bits += 8
            while (bits >= 5) {
                out.append(alphabet[(buffer shr (bits - 5)) and 31])
                bits -= 5
            }
        }
        if (bits > 0) out.append(alphabet[(buffer shl (5 - bits)) and 31])
        return out.toString()
    }

    private fun monthKey(epochSeconds: Long): String =
        Instant.ofEpochSecond(epochSeconds).atOffset(ZoneOffset.UTC).let { "%04d-%02d".format(it.year, it.monthValue) }

    private fun randomId(bytes: Int): String = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.list(key: String): MutableList<Any?> = this[key] as MutableList<Any?>

    @Suppress("UNCHECKED_CAST")
    private fun Any?.asMutableMap(): MutableMap<String, Any?> = this as MutableMap<String, Any?>

    private fun stateFile(): File? = dir?.let { File(it, "state.json") }

    private fun save() {
        val file = stateFile() ?: return
        file.parentFile?.mkdirs()
        val state = mapOf(
            "users" to users, "devices" to devices, "accounts" to accounts, "records" to records,
            "blockSizes" to blockSizes, "seenContributions" to seenContributions.toList(),
            "verificationTokens" to verificationTokens,
        )
        val tmp = File(file.parentFile, "state.json.tmp")
        tmp.writeText(StandInJson.write(state))
        tmp.renameTo(file) || run { file.delete(); tmp.renameTo(file) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun load() = synchronized(lock) {
        val file = stateFile()?.takeIf { it.isFile } ?: return@synchronized
        // Reads back through normalize, so nested maps and lists are mutable and numbers whole.
        val state = StandInJson.normalize(StandInJson.parse(file.readText())) as Map<String, Any?>
        fun <V> section(name: String) = (state[name] as? Map<String, V>).orEmpty()
        users.putAll(section<Any?>("users").mapValues { it.value.asMutableMap() })
        devices.putAll(section<Any?>("devices").mapValues { it.value.asMutableMap() })
        accounts.putAll(section<Any?>("accounts").mapValues { it.value.asMutableMap() })
        records.putAll(section<Any?>("records").mapValues { it.value.asMutableMap() })
        blockSizes.putAll(section<Any?>("blockSizes").mapValues { it.value.asLong() ?: 0L })
        (state["seenContributions"] as? List<*>)?.forEach { seenContributions += it.toString() }
        verificationTokens.putAll(section<Any?>("verificationTokens").mapValues { it.value.toString() })
    }

    companion object {
        val DEFAULT_PLANS: List<Map<String, Any?>> = listOf(
            linkedMapOf(
                // The app finds the free plan as the "starter" plan of the "hive" provider (FreePlanProvider).
                "planID" to "free", "name" to "Free", "label" to "Free", "planClass" to "starter", "provider" to "hive",
                "capacity" to 10L, "price" to 0L, "minimumPayment" to 0L, "minimumContribution" to 0L,
                "visible" to true, "bestValue" to false,
            ),
            linkedMapOf(
                "planID" to "plus-100", "name" to "Plus", "label" to "100 GB", "planClass" to "paid", "provider" to "hive",
                "capacity" to 100L, "price" to 199L, "minimumPayment" to 199L, "minimumContribution" to 0L,
                "visible" to true, "bestValue" to true,
            ),
            linkedMapOf(
                "planID" to "pro-1000", "name" to "Pro", "label" to "1 TB", "planClass" to "paid", "provider" to "hive",
                "capacity" to 1000L, "price" to 999L, "minimumPayment" to 999L, "minimumContribution" to 0L,
                "visible" to true, "bestValue" to false,
            ),
        )
    }
}
