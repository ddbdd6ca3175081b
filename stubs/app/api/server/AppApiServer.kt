// Stand-in for the app's REST API server (it can't be reached here): the projects endpoints of
// foundation/http/new_/function/ProjectApi, the guest identity of UserApi (/api/v1/user/init, /me),
// ConversationApi, the image audit of CommonApi, MessageApi's initial / analytics / agent-edit / generate calls:
// a small working server on this machine's loopback
// address that keeps the projects it is sent (PUT/PATCH /api/v2/projects/{id}) and answers the
// list, detail and delete calls from them, in the {"code":0,"message":"","data":...} envelope.
// The app keeps its own hosts (Picchi.environment picks server.example, staging. or test.);
// start() routes requests for the API hosts to this server through the default ProxySelector.
// Uploads (Puff): the upload-policy hosts are https only (strategy/PrepareTokenStrategy), so
// start() answers them through a CONNECT tunnel with a certificate of its own, made trusted through
// javax.net.ssl.trustStore; the policy names this server's /upload (the "qiniu" form upload), which
// keeps the bytes and serves them at /files/{key}. Messages: the initial and agent-edit messages
// are kept; polling a running edit task completes it with a result image (the AI renderer's plain
// stand-in: the input image as it was uploaded, kept under a new key). Creator (influencer) codes
// of ClipboardRedeemApi: a code registered here ([registerInfluencerCode]) is checked and redeemed
// by signed-in users (the access-token and uid headers), once per user, up to its number of uses.
// Style models (LoRA): the tasks it is sent, their training (a plain stand-in) and appeal replies; see [lora].
// Also: HttpApi's remote KV config ([kvConfig]), LogRetrievalApi's log retrieval (config, records) and
// feedback log, and the APM SDK's report upload ([apmUploadUrl]) that keeps the uploaded log files.
// Rewards (/api/v1/reward/free*): each user's token balances and the daily grants claimed into them;
// the app-version check against the release the maker published; the onboarding questionnaire; the
// offline H5 packages that the web view's offline kit downloads ([publishH5Package]).
package app.api.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import okhttp3.MultipartReader
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.security.auth.x500.X500Principal
import kotlin.concurrent.thread

class AppApiServer(
    private val hosts: Set<String> = setOf(
        "server.example", "staging.server.example", "test.server.example", "staging-server.example", "test-server.example",
        "appapi-pre.example", "appapi-beta.example", "appapi.example", "appapi-pre.service.example",
        "pre.api.example", "api-pre.example",
        "appapi-pre.photoapp.example", "appapi-beta.photoapp.example", "appapi.photoapp.example",
    ),
    /** Puff's upload-policy hosts in a test run (PrepareTokenStrategy.resolveRoute with config.debug). */
    private val secureHosts: Set<String> = setOf(
        "prestrategy.host-c.example", "prestrategy.host-d.example", "prestrategy.host-g.example",
        // The web view's offline H5 package server (offlinekit/model/OfflineModel).
        "preapi.offline-data.example", "api.offline-data.example", "api-1.offline-data.example",
    ),
) {
    /** Projects by id, as the app last sent them. */
    val projects = ConcurrentHashMap<String, JSONObject>()
    /** The guest number given to a signed-out device: the gid it sends, else one the server issues. */
    @Volatile var guestNumber: String? = null
    /** Uploaded files by key; the upload tokens the policy issued, with the key each one is for. */
    val files = ConcurrentHashMap<String, ByteArray>()
    /** AI retouch (local-retouch) tasks: the sent image and mask URLs, status and result. */
    val retouchTasks = ConcurrentHashMap<String, JSONObject>()
    private val uploadTokens = ConcurrentHashMap<String, String>()
    /** When set, the edits created from then on are owed (has_deferred_debt) until /deferred-debt/settle clears them. */
    @Volatile var deferDebt = false
    /** Messages by id, as created (initial, agent edit) and as their tasks went on. */
    val messages = ConcurrentHashMap<String, JSONObject>()
    /** Conversations by id, as the app last sent them. */
    val conversations = ConcurrentHashMap<String, JSONObject>()
    /** Creator codes by code: their popup text, the uses left and the users (uid) who redeemed them. */
    class InfluencerCode(val title: String, val subtitle: String, @Volatile var usesLeft: Int, val redeemedBy: MutableSet<String> = ConcurrentHashMap.newKeySet())
    val influencerCodes = ConcurrentHashMap<String, InfluencerCode>()
    /** Opens a creator code, as the maker's back office does; [uses] users may redeem it. */
    fun registerInfluencerCode(code: String, title: String, subtitle: String, uses: Int = 1) {
        influencerCodes[code] = InfluencerCode(title, subtitle, uses)
    }
    /** The editor's preset catalogue (AgentConfigApi /api/v3/preset/list): the categories a test puts here. */
    val presetCategories = JSONArray()
    /** The remote KV config (HttpApi.getKvConfig): the keys a test puts here, as the back office sets them. */
    val kvConfig = JSONObject()
    /** Log retrievals by id: "" until the app reports its uploaded log (the log's URL), as support asks for them. */
    val logRetrievals = ConcurrentHashMap<String, String>()
    fun requestLogRetrieval(): String = UUID.randomUUID().toString().also { logRetrievals[it] = "" }
    /** The log URLs sent with user feedback (/api/v1/feedback/log). */
    val feedbackLogs: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    /** The APM SDK's report upload (ApmSdk.serverUrl): files are kept, the answer's "data" is the first file's URL. */
    val apmUploadUrl get() = "$base/apm/upload"
    private fun apmUpload(exchange: HttpExchange, bytes: ByteArray): Pair<Int, JSONObject> {
        val boundary = exchange.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=", "")
        val urls = ArrayList<String>()
        MultipartReader(Buffer().write(bytes), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = Regex("filename=\"([^\"]*)\"").find(part.headers["Content-Disposition"].orEmpty())?.groupValues?.get(1)
                part.body.use { if (name != null) { val key = "apm-${UUID.randomUUID()}-$name"; files[key] = it.readByteArray(); urls += "$base/files/$key" } }
            }
        }
        return if (urls.isEmpty()) 400 to fail(400, "no file") else 200 to ok(urls.first())
    }
    private val loopback = InetAddress.getLoopbackAddress()
    // The ports of the last server of this process are taken again when free: the app's HTTP client
    // outlives one test and keeps the proxy address it chose (a phone's server keeps its address).
    private val server = reuse(0, { HttpServer.create(InetSocketAddress(loopback, it), 0) }) { it.address.port }
    private val secure = reuse(1, { HttpsServer.create(InetSocketAddress(loopback, it), 0) }) { it.address.port }
    private val tunnel = reuse(2, { ServerSocket(it, 50, loopback) }) { it.localPort }
    /** This server's own http address (uploaded files are served under base/files/). */
    val base get() = "http://${loopback.hostAddress}:${server.address.port}"
    private var previous: ProxySelector? = null
    private val previousTrust = HashMap<String, String?>()

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        secure.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(): AppApiServer = apply {
        server.start()
        System.setProperty("apm.server_url", apmUploadUrl)
        secure.httpsConfigurator = HttpsConfigurator(trustedContext())
        secure.start()
        thread(isDaemon = true, name = "AppApiServer-tunnel") { while (!tunnel.isClosed) runCatching { connect(tunnel.accept()) } }
        val fallback = ProxySelector.getDefault()
        previous = fallback
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = when (uri.host) {
                in hosts -> listOf(Proxy(Proxy.Type.HTTP, server.address))
                in secureHosts -> listOf(Proxy(Proxy.Type.HTTP, tunnel.localSocketAddress))
                else -> fallback?.select(uri) ?: listOf(Proxy.NO_PROXY)
            }
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
    }

    fun stop() {
        ProxySelector.setDefault(previous)
        System.clearProperty("apm.server_url")
        previousTrust.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
        tunnel.close()
        secure.stop(0)
        server.stop(0)
    }

    /** The trust store a local server made the default, with its certificates: each server adds its own (one per process). */
    private fun keptTrust(): KeyStore = KeyStore.getInstance("PKCS12").apply {
        val kept = System.getProperty("javax.net.ssl.trustStore")?.let(::File)?.takeIf { it.isFile && System.getProperty("javax.net.ssl.trustStoreType") == "PKCS12" }
        kept?.inputStream()?.use { load(it, System.getProperty("javax.net.ssl.trustStorePassword")?.toCharArray()) } ?: load(null, null)
    }

    /** A key and certificate for [secureHosts]; the certificate is put in a trust store that start() makes the default. */
    private fun trustedContext(): SSLContext {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val cert = selfSigned(keys)
        val password = "app-api-server".toCharArray()
        val trust = File.createTempFile("app-api-server", ".p12").apply { deleteOnExit() }
        trust.outputStream().use { out ->
            keptTrust().apply { setCertificateEntry("app-api-server", cert) }.store(out, password)
        }
        mapOf("javax.net.ssl.trustStore" to trust.path, "javax.net.ssl.trustStoreType" to "PKCS12",
            "javax.net.ssl.trustStorePassword" to String(password)).forEach { (key, value) ->
            previousTrust[key] = System.getProperty(key); System.setProperty(key, value)
        }
        val identity = KeyStore.getInstance("PKCS12").apply { load(null, null); setKeyEntry("server", keys.private, password, arrayOf(cert)) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(identity, password) }.keyManagers
        return SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
    }

    /** A DER X.509 v3 certificate of [keys] for CN=AppApiServer naming [secureHosts], signed with its own key. */
    private fun selfSigned(keys: KeyPair): X509Certificate {
        fun der(tag: Int, vararg parts: ByteArray): ByteArray {
            val body = parts.fold(ByteArray(0)) { a, b -> a + b }
            val length = when {
                body.size < 128 -> byteArrayOf(body.size.toByte())
                body.size < 256 -> byteArrayOf(0x81.toByte(), body.size.toByte())
                else -> byteArrayOf(0x82.toByte(), (body.size shr 8).toByte(), body.size.toByte())
            }
            return byteArrayOf(tag.toByte()) + length + body
        }
        fun time(at: Long) = der(0x17, SimpleDateFormat("yyMMddHHmmss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(at)).toByteArray())
        val sha256WithRsa = der(0x30, der(0x06, byteArrayOf(0x2A, 0x86.toByte(), 0x48, 0x86.toByte(), 0xF7.toByte(), 0x0D, 1, 1, 11)), der(0x05))
        val name = X500Principal("CN=AppApiServer").encoded
        val altNames = der(0x30, *secureHosts.map { der(0x82, it.toByteArray()) }.toTypedArray())
        val now = System.currentTimeMillis()
        val tbs = der(0x30, der(0xA0, der(0x02, byteArrayOf(2))), der(0x02, BigInteger.valueOf(now).toByteArray()), sha256WithRsa, name,
            der(0x30, time(now - 86_400_000), time(now + 86_400_000)), name, keys.public.encoded,
            der(0xA3, der(0x30, der(0x30, der(0x06, byteArrayOf(0x55, 0x1D, 0x11)), der(0x04, altNames)))))
        val signature = Signature.getInstance("SHA256withRSA").apply { initSign(keys.private); update(tbs) }.sign()
        val encoded = der(0x30, tbs, sha256WithRsa, der(0x03, byteArrayOf(0) + signature))
        return CertificateFactory.getInstance("X.509").generateCertificate(encoded.inputStream()) as X509Certificate
    }

    /** A proxy connection: a CONNECT to a secure host is piped to the https server. */
    private fun connect(client: Socket) = thread(isDaemon = true) {
        client.use {
            val input = client.getInputStream()
            val head = StringBuilder()
            while (!head.endsWith("\r\n\r\n")) head.append(input.read().takeIf { it >= 0 }?.toChar() ?: return@thread)
            if (!head.startsWith("CONNECT ") || head.split(' ')[1].substringBefore(':') !in secureHosts) {
                client.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".toByteArray()); return@thread
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
            Socket(loopback, secure.address.port).use { target ->
                val back = thread(isDaemon = true) { runCatching { target.getInputStream().copyTo(client.getOutputStream()) }; runCatching { client.shutdownOutput() } }
                runCatching { input.copyTo(target.getOutputStream()) }; runCatching { target.shutdownOutput() }
                back.join()
            }
        }
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val bytes = exchange.requestBody.readBytes()
        val body = String(bytes)
        if (System.getenv("APP_API_TRACE") != null) System.err.println("AppApiServer ${exchange.requestMethod} ${exchange.requestURI} ${body.take(500)}")
        if (path.startsWith("/files/")) return serveFile(exchange, path.removePrefix("/files/"))
        val id = path.removePrefix("/api/v2/projects/").takeIf { path.startsWith("/api/v2/projects/") }
        val (status, reply) = when {
            path == "/update/h5_zip/data" && exchange.requestMethod == "GET" -> exchange.requestURI.query.orEmpty().split('&')
                .firstOrNull { it.startsWith("key=") }?.let { h5Packages[java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8")] }
                ?.let { 200 to ok(it) } ?: (200 to fail(404, "no package").put("data", JSONObject.NULL))
            exchange.requestMethod == "GET" && published.containsKey(path) -> 200 to ok(published.getValue(path))
            path == "/upload/policy" && exchange.requestMethod == "GET" -> 200 to uploadPolicy(exchange)
            path == "/upload" && exchange.requestMethod == "POST" -> upload(exchange, bytes)
            path == "/api/v2/audit/image" && exchange.requestMethod == "POST" -> 200 to auditImages(JSONObject(body))
            path == "/api/v2/conversations" && exchange.requestMethod == "POST" -> {
                JSONObject(body).getJSONArray("conversations").let { sent ->
                    (0 until sent.length()).forEach { sent.getJSONObject(it).let { c ->
                        // A conversation sent again without its messages (a retried create) keeps the messages the server has.
                        conversations[c.getString("id")]?.takeIf { c.optString("current_message_id").isEmpty() }?.let { old -> listOf("current_message_id", "message_ids").forEach { k -> c.put(k, old.opt(k)) } }
                        conversations[c.getString("id")] = c; order.putIfAbsent(c.getString("id"), System.nanoTime()) } }
                }
                200 to ok(null)
            }
            path == "/api/v2/conversations" && exchange.requestMethod == "DELETE" -> {
                JSONObject(body).getJSONArray("conversation_ids").let { ids -> (0 until ids.length()).forEach { conversations.remove(ids.getString(it)) } }
                200 to ok(null)
            }
            path.startsWith("/api/v2/conversations/") && exchange.requestMethod == "PATCH" ->
                merge(conversations[path.substringAfterLast('/')], JSONObject(body))
            path == "/api/v2/messages/batch-update" && exchange.requestMethod == "POST" -> JSONObject(body).getJSONArray("messages").let { sent ->
                (0 until sent.length()).map { sent.getJSONObject(it) }.map { merge(messages[it.getString("message_id")], it) }
                    .firstOrNull { it.first != 200 } ?: (200 to ok(null))
            }
            path == "/api/v2/messages/initial" && exchange.requestMethod == "POST" -> createMessages(JSONObject(body), 0, "messages")
            // Edits done on the device (native edit) are kept done; preset, Creator DNA, makeup and style-model (LoRA) edits run like agent edits.
            path == "/api/v2/local-retouch/tasks" && exchange.requestMethod == "POST" -> {
                val id = UUID.randomUUID().toString()
                retouchTasks[id] = JSONObject(body).put("task_id", id).put("status", "RUNNING")
                200 to ok(JSONObject().put("task_id", id).put("status", "RUNNING"))
            }
            path.startsWith("/api/v2/local-retouch/tasks/") -> retouchTasks[path.removePrefix("/api/v2/local-retouch/tasks/").removeSuffix("/cancel")]?.let { task ->
                synchronized(task) {
                    if (path.endsWith("/cancel") && exchange.requestMethod == "POST") task.put("status", "CANCEL")
                    else if (task.getString("status") == "RUNNING") {
                        // The AI removal's plain stand-in: the uploaded picture as it was, kept under a new key.
                        val key = "retouch-${task.getString("task_id")}.png"
                        files[task.getString("image_url").substringAfter("$base/files/", "")]?.let { files[key] = it }
                        task.put("status", if (files.containsKey(key)) "SUCCESS" else "FAILED")
                        if (files.containsKey(key)) task.put("result", JSONObject().put("output_url", "$base/files/$key"))
                    }
                    200 to ok(JSONObject().put("task_id", task.getString("task_id")).put("status", task.getString("status")).put("result", task.opt("result")))
                }
            } ?: (404 to fail(404, "no such task"))
            path == "/api/v2/messages/native-edit" && exchange.requestMethod == "POST" -> createMessages(JSONObject(body), 4, "inputs")
            path == "/api/v2/messages/preset" && exchange.requestMethod == "POST" -> createMessages(JSONObject(body), 6, "inputs")
            path == "/api/v2/messages/creator-dna" && exchange.requestMethod == "POST" -> refused("creator-dna", createMessages(JSONObject(body), 7, "inputs"))
            // The makeup reply names each kept message by message_id with its look (CreateMakeupSyncMessageResp).
            path == "/api/v2/messages/makeup-sync" && exchange.requestMethod == "POST" -> JSONObject(body).let { sent ->
                val created = createMessages(sent, 8, "messages").second.getJSONObject("data").getJSONArray("messages")
                200 to ok(JSONObject().put("project_id", sent.getString("project_id")).put("messages", JSONArray((0 until created.length()).map {
                    val m = created.getJSONObject(it)
                    JSONObject().put("message_id", m.getString("id")).put("look_id", m.getJSONObject("input").optString("look_id"))
                        .put("status", m.getString("status")).put("task_id", m.optString("task_id")).put("has_deferred_debt", m.optBoolean("has_deferred_debt"))
                })))
            }
            path == "/api/v2/messages/auto-enhance" && exchange.requestMethod == "POST" -> createMessages(JSONObject(body), 9, "inputs")
            path == "/api/v2/messages/lora-infer" && exchange.requestMethod == "POST" -> refused("lora-infer", createMessages(JSONObject(body), 5, "inputs"))
            path.startsWith("/api/v2/messages/lora-infer/") && exchange.requestMethod == "GET" -> pollLoraInfer(path.substringAfterLast('/'))
            // Cancel (generate, lora-infer, creator-dna, auto-enhance, analytics): the kept messages that still run stop as Cancelled.
            path.startsWith("/api/v2/messages/cancel/") && exchange.requestMethod == "POST" -> JSONObject(body).getJSONArray("message_ids").let { ids ->
                val kept = (0 until ids.length()).map { messages[ids.getString(it)] }
                if (kept.any { it == null }) 404 to fail(404, "no such message")
                else { kept.forEach { m -> synchronized(m!!) { if (m.getString("status") == "Running") m.put("status", "Cancelled") } }; 200 to ok(null) }
            }
            path == "/api/v2/messages/batch-update/extras" -> JSONObject(body).getJSONArray("messages").let { sent ->
                (0 until sent.length()).map { sent.getJSONObject(it) }
                    .map { merge(messages[it.getString("message_id")], JSONObject().put("extras", it.opt("extras") ?: JSONObject())) }
                    .firstOrNull { it.first != 200 } ?: (200 to ok(null))
            }
            path == "/api/v2/messages/deferred-debt/settle" && exchange.requestMethod == "POST" -> JSONObject(body).getJSONArray("inputs").let { inputs ->
                val ids = (0 until inputs.length()).flatMap { i -> inputs.getJSONObject(i).getJSONArray("message_ids").let { m -> (0 until m.length()).map { m.getString(it) } } }
                ids.forEach { id -> messages[id]?.let { synchronized(it) { it.put("has_deferred_debt", false) } } }
                200 to ok(JSONObject().put("failures", JSONArray(ids.filter { !messages.containsKey(it) })))
            }
            path == "/api/v2/projects/expiration-days-override" && exchange.requestMethod == "POST" -> JSONObject(body).let { sent ->
                expirationDaysOverride = if (sent.optBoolean("reset")) null else sent.getInt("days"); 200 to ok(null)
            }
            path == "/api/v2/messages/agent-edit" && exchange.requestMethod == "POST" -> createMessages(JSONObject(body), 2, "inputs")
            path.startsWith("/api/v2/messages/generate/") && exchange.requestMethod == "GET" ->
                pollEdit(path.removePrefix("/api/v2/messages/generate/"))
            path == "/api/v2/messages/analytics" && exchange.requestMethod == "POST" -> createMessages(JSONObject(body), 1, "inputs")
            path.startsWith("/api/v2/messages/analytics/") && exchange.requestMethod == "GET" ->
                pollAnalysis(path.removePrefix("/api/v2/messages/analytics/"))
            path == "/api/v2/influencer-code/check" && exchange.requestMethod == "GET" ->
                influencerCode(exchange, exchange.requestURI.query.orEmpty().split('&').firstOrNull { it.startsWith("code=") }
                    ?.let { java.net.URLDecoder.decode(it.removePrefix("code="), "UTF-8") }, redeem = false)
            path == "/api/v2/influencer-code/redeem" && exchange.requestMethod == "POST" ->
                influencerCode(exchange, JSONObject(body).optString("code"), redeem = true)
            path == "/api/v3/preset/list" && exchange.requestMethod == "GET" -> 200 to ok(JSONObject().put("categories", presetCategories))
            path.startsWith("/api/v1/lora/") || path.startsWith("/api/v2/lora/") -> lora(exchange, path.substringAfter("/lora/"), body)
            path == "/api/v1/config/kv" && exchange.requestMethod == "GET" -> 200 to ok(kvConfig)
            path == "/api/v1/log-retrieval/config" && exchange.requestMethod == "GET" -> 200 to ok(logRetrievals.entries
                .firstOrNull { it.value.isEmpty() }?.let { JSONObject().put("need_retrieval", true).put("id", it.key) } ?: JSONObject().put("need_retrieval", false))
            path == "/api/v1/log-retrieval/records" && exchange.requestMethod == "POST" -> JSONObject(body).let { sent ->
                if (logRetrievals.replace(sent.getString("id"), sent.getString("data")) != null) 200 to ok(JSONObject().put("is_success", true))
                else 404 to fail(404, "no such retrieval").put("data", JSONObject.NULL)
            }
            path == "/api/v1/feedback/log" && exchange.requestMethod == "POST" -> { feedbackLogs += JSONObject(body).getString("data"); 200 to ok(JSONObject().put("is_success", true)) }
            path == "/apm/upload" && exchange.requestMethod == "POST" -> apmUpload(exchange, bytes)
            path == "/api/v1/user/init" && exchange.requestMethod == "POST" -> 200 to ok(null)
            path == "/api/v1/user/me" && exchange.requestMethod == "GET" -> {
                val sent = exchange.requestHeaders.getFirst("gnum").orEmpty()
                val gnum = guestNumber ?: sent.ifBlank { UUID.randomUUID().toString() }.also { guestNumber = it }
                200 to ok(JSONObject().put("gnum", gnum))
            }
            path == "/api/v2/projects" && exchange.requestMethod == "GET" ->
                200 to ok(JSONArray(projects.values.sortedByDescending { it.optLong("updated_at") }.map(::nested)))
            path == "/api/v2/projects" && exchange.requestMethod == "DELETE" -> { projects.clear(); 200 to ok(null) }
            path == "/api/v1/reward/free/balance" && exchange.requestMethod == "GET" -> reward(exchange, "balance")
            path == "/api/v1/reward/token/progress" && exchange.requestMethod == "GET" -> reward(exchange, "progress")
            path == "/api/v1/operational-popups/distribution" && exchange.requestMethod == "GET" -> {
                val position = exchange.requestURI.query.orEmpty().split('&').firstOrNull { it.startsWith("trigger_position=") }
                    ?.let { java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
                if (exchange.requestHeaders.getFirst("access-token").isNullOrBlank() || exchange.requestHeaders.getFirst("uid").isNullOrBlank())
                    401 to fail(401, "not signed in").put("data", JSONObject.NULL)
                else 200 to ok(JSONObject().put("items", JSONArray((0 until operationalPopups.length()).map { operationalPopups.getJSONObject(it) }.filter { p ->
                    position == null || p.optJSONArray("trigger_positions")?.let { t -> (0 until t.length()).any { t.optString(it) == position } } == true
                })))
            }
            path == "/api/v1/reward/free" && exchange.requestMethod == "POST" -> reward(exchange, "free")
            path == "/api/v1/reward/free/lifetime" && exchange.requestMethod == "POST" -> reward(exchange, "lifetime")
            path == "/api/v1/app-version/update" && exchange.requestMethod == "GET" -> 200 to ok(latestRelease
                ?.takeIf { newer(it.getString("version"), exchange.requestHeaders.getFirst("version").orEmpty()) }
                ?.let { JSONObject(it.toString()).put("update_available", true) } ?: JSONObject().put("update_available", false))
            path == "/api/v1/onboarding/questionnaire/distribution" && exchange.requestMethod == "GET" -> 200 to ok(JSONObject().put("items", surveyItems))
            id == null || id.contains('/') -> 404 to fail(404, "no such endpoint: $path")
            exchange.requestMethod == "PUT" || exchange.requestMethod == "PATCH" -> {
                val sent = if (body.isBlank()) JSONObject() else JSONObject(body)
                val project = projects.getOrPut(id) { JSONObject().put("id", id).put("conversations", JSONArray()) }
                sent.keys().forEach { project.put(it, sent.get(it)) }
                200 to ok(null)
            }
            exchange.requestMethod == "GET" -> projects[id]?.let { 200 to ok(nested(it)) } ?: (404 to fail(404, "project $id not found"))
            exchange.requestMethod == "DELETE" ->
                if (projects.remove(id) != null) 200 to ok(null) else 404 to fail(404, "project $id not found")
            else -> 405 to fail(405, "method ${exchange.requestMethod} not allowed")
        }
        if (System.getenv("APP_API_TRACE") != null) System.err.println("AppApiServer -> $status ${reply.toString().take(300)}")
        val replyBytes = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, replyBytes.size.toLong())
        exchange.responseBody.use { it.write(replyBytes) }
    }

    /** Puff's policy: `count` routes (at least one), each a new key and token for this server's form upload. */
    private fun uploadPolicy(exchange: HttpExchange): JSONArray {
        val query = exchange.requestURI.query.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=', "") }
        val suffix = java.net.URLDecoder.decode(query["suffix"].orEmpty(), "UTF-8").substringAfterLast('/').substringAfterLast('.', "")
        return JSONArray((1..(query["count"]?.toIntOrNull() ?: 1).coerceAtLeast(1)).map {
            val key = UUID.randomUUID().toString() + if (suffix.isEmpty()) "" else ".$suffix"
            val token = UUID.randomUUID().toString().also { uploadTokens[it] = key }
            JSONObject().put("order", JSONArray(listOf("qiniu"))).put("qiniu", JSONObject().put("key", key).put("token", token)
                .put("url", "$base/upload").put("access_url", "$base/files/$key").put("ttl", 3600))
        })
    }

    /** The form upload: the file of a key whose token the policy issued is kept and its URL answered. */
    private fun upload(exchange: HttpExchange, bytes: ByteArray): Pair<Int, JSONObject> {
        val boundary = exchange.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=", "")
        val parts = HashMap<String, ByteArray>()
        MultipartReader(Buffer().write(bytes), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = Regex("name=\"([^\"]*)\"").find(part.headers["Content-Disposition"].orEmpty())?.groupValues?.get(1)
                part.body.use { if (name != null) parts[name] = it.readByteArray() }
            }
        }
        val key = parts["key"]?.let { String(it) }
        val file = parts["file"]
        if (key == null || file == null || uploadTokens[parts["token"]?.let { String(it) }] != key)
            return 401 to JSONObject().put("error", "bad token or key")
        files[key] = file
        return 200 to JSONObject().put("key", key).put("accessUrl", "$base/files/$key")
    }

    private fun serveFile(exchange: HttpExchange, key: String) {
        val file = files[key] ?: return exchange.sendResponseHeaders(404, -1)
        exchange.responseHeaders.add("Content-Type", if (key.endsWith(".png")) "image/png" else "image/jpeg")
        exchange.sendResponseHeaders(200, file.size.toLong())
        exchange.responseBody.use { it.write(file) }
    }

    /** When each conversation was first sent: a project lists its conversations in that order. */
    private val order = ConcurrentHashMap<String, Long>()

    /**
     * A kept project as the list and detail calls answer it: its conversations, each with its messages in message_ids order,
     * in the fields of the app's ProjectConversationItem and MessageItem (its decoder refuses other keys).
     */
    private fun nested(project: JSONObject): JSONObject = synchronized(project) { JSONObject(project.toString()) }.put("conversations", JSONArray(
        conversations.values.filter { it.optString("project_id") == project.getString("id") }.sortedBy { order[it.getString("id")] ?: 0L }.map { kept ->
            val c = synchronized(kept) { JSONObject(JSONObject(kept.toString()), arrayOf("id", "type", "current_message_id", "created_at", "updated_at", "edited_at", "message_ids")) }
            val ids = c.optJSONArray("message_ids")?.let { a -> (0 until a.length()).map { a.getString(it) } }.orEmpty()
            c.put("messages", JSONArray(messages.values.filter { it.optString("conversation_id") == c.getString("id") }.map { m ->
                synchronized(m) { JSONObject(JSONObject(m.toString()), arrayOf("id", "project_id", "status", "conversation_id", "extras", "has_deferred_debt",
                    "input", "output", "created_at", "updated_at", "type", "business_code", "task_id")) }
            }.sortedBy { ids.indexOf(it.getString("id")).takeIf { i -> i >= 0 } ?: ids.size }))
        }))

    /** Writes the sent fields into a kept conversation or message; a null field is one the client left unchanged. */
    private fun merge(kept: JSONObject?, sent: JSONObject): Pair<Int, JSONObject> {
        kept ?: return 404 to fail(404, "not found")
        // What the user owes is the server's own: only a settlement clears it, so a client's copy is not taken.
        synchronized(kept) { sent.keys().forEach { if (!sent.isNull(it) && it != "has_deferred_debt") kept.put(it, sent.get(it)) } }
        return 200 to ok(null)
    }

    /** The image audit (a plain stand-in for moderation): an image passes when it is one this server keeps. */
    private fun auditImages(request: JSONObject): JSONObject {
        val images = request.getJSONArray("images")
        return ok(JSONObject().put("results", JSONArray((0 until images.length()).map { images.getJSONObject(it) }.map { image ->
            val kept = files.containsKey(image.optString("url").substringAfter("$base/files/", ""))
            JSONObject().put("image_id", image.opt("image_id")).put("url", image.optString("url"))
                .put("business_code", if (kept) 0 else 404).put("error_msg", if (kept) JSONObject.NULL else "image not found")
        })))
    }

    /** Keeps the sent messages (listed under [field]) with [type]; an initial message is done, an edit is running. */
    private fun createMessages(request: JSONObject, type: Int, field: String): Pair<Int, JSONObject> {
        val sent = request.getJSONArray(field)
        val created = (0 until sent.length()).map { sent.getJSONObject(it) }.map { input ->
            JSONObject().put("id", input.getString("message_id")).put("project_id", request.getString("project_id"))
                .put("conversation_id", input.getString("conversation_id")).put("type", type)
                .put("status", if (type == 0 || type == 4) "Success" else "Running").put("task_id", input.optString("task_id"))
                .put("input", input).put("has_deferred_debt", deferDebt && type != 0 && type != 4)
                .put("created_at", System.currentTimeMillis() / 1000).also { messages[it.getString("id")] = it }
                .also { m -> conversations[m.getString("conversation_id")]?.let { c -> synchronized(c) {
                    // The conversation's message list and current message, as the client sent them with the new message (which is in it).
                    val ids = JSONArray((input.optJSONArray("message_ids") ?: c.optJSONArray("message_ids") ?: JSONArray()).toString())
                    if ((0 until ids.length()).none { ids.getString(it) == m.getString("id") }) ids.put(m.getString("id"))
                    c.put("message_ids", ids).put("current_message_id", input.optString("current_message_id").ifEmpty { m.getString("id") })
                } } }
        }
        return 200 to ok(JSONObject().put("messages", JSONArray(created)).put("duration", JSONObject.NULL))
    }

    /**
     * Business codes with which the server refuses new messages, by route ("lora-infer", "creator-dna"; e.g. 11018: the
     * style-model trial's renders are used up): each new message of that route answers status Failed with that code.
     */
    val refusals = ConcurrentHashMap<String, Int>()
    private fun refused(route: String, created: Pair<Int, JSONObject>) = created.also { (_, reply) ->
        refusals[route]?.let { code -> reply.getJSONObject("data").getJSONArray("messages").let { m ->
            (0 until m.length()).forEach { m.getJSONObject(it).put("status", "Failed").put("business_code", code) } } }
    }

    /** How many polls an edit stays Running before it completes (0: done at its first poll; a test may set more, e.g. to cancel it). */
    @Volatile var editPolls = 0
    private val editPollCounts = ConcurrentHashMap<String, Int>()

    /** An edit task runs until polled ([editPolls] times): then its result is the uploaded input image, kept under a new key. */
    private fun pollEdit(id: String): Pair<Int, JSONObject> {
        val message = messages[id] ?: return 404 to fail(404, "message $id not found")
        synchronized(message) {
            if (message.getString("status") == "Running" && editPollCounts.merge(id, 1, Int::plus)!! > editPolls) {
                val input = files[message.getJSONObject("input").optString("url").substringAfter("$base/files/", "")]
                val key = "result-$id.jpg"
                if (input != null) files[key] = input
                message.put("status", if (input != null) "Success" else "Failed")
                message.put("generate_task_result", JSONObject().put("business_code", 0).put("task_id", message.optString("task_id"))
                    .put("state", message.getString("status")).put("last_image_url", if (input != null) "$base/files/$key" else ""))
            }
        }
        return 200 to ok(JSONObject().put("project_id", message.getString("project_id")).put("message_id", id)
            .put("status", message.getString("status")).put("has_deferred_debt", message.optBoolean("has_deferred_debt"))
            .put("generate_task_result", message.opt("generate_task_result")).put("duration", JSONObject.NULL))
    }

    /**
     * What the back office publishes, by path (e.g. /api/v1/home/config, /api/v1/save/config, /api/v1/popup-distribution,
     * /api/v2/agent-config): a GET of a path set here answers its data (a JSONObject or JSONArray); other paths stay 404.
     */
    val published = ConcurrentHashMap<String, Any>()

    /** The offline H5 packages by key (app_id): the latest version, its zip URL and md5 (type 1: a checked zip). */
    val h5Packages = ConcurrentHashMap<String, JSONObject>()
    /** Publishes [zip] as version [version] of the offline H5 package [key]; its bytes are served at /files/. */
    fun publishH5Package(key: String, version: String, zip: ByteArray) {
        val file = "h5-$key-$version.zip".also { files[it] = zip }
        val md5 = BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(zip)).toString(16).padStart(32, '0')
        h5Packages[key] = JSONObject().put("version", version).put("url", "$base/files/$file").put("md5", md5).put("type", 1)
    }

    /** The project expiry (days) the debug panel set for this user's projects; null = the server's own rule. */
    @Volatile var expirationDaysOverride: Int? = null

    /**
     * A style-model (LoRA) render is done when polled (a plain stand-in for the renderer): its result is the
     * conversation's last uploaded input image, kept under a new key; with none it fails.
     */
    private fun pollLoraInfer(id: String): Pair<Int, JSONObject> {
        val message = messages[id]?.takeIf { it.getInt("type") == 5 } ?: return 404 to fail(404, "message $id not found").put("data", JSONObject.NULL)
        synchronized(message) {
            if (message.getString("status") == "Running") {
                val source = (listOf(message) + messages.values.filter { it.optString("conversation_id") == message.optString("conversation_id") }
                    .sortedByDescending { it.optLong("created_at") })
                    .map { it.getJSONObject("input").optString("url").substringAfter("$base/files/", "") }.firstOrNull { files.containsKey(it) }
                source?.let { files["lora-$id.jpg"] = files.getValue(it) }
                message.put("status", if (source != null) "Success" else "Failed").put("result_url", if (source != null) "$base/files/lora-$id.jpg" else "")
            }
            return 200 to ok(JSONObject().put("project_id", message.getString("project_id")).put("message_id", id)
                .put("url", message.optString("result_url")).put("color_url", message.optString("result_url"))
                .put("status", message.getString("status")).put("created_at", message.getLong("created_at")).put("duration", JSONObject.NULL))
        }
    }

    /**
     * An analysis (the AI's reading of the prompt and image; a plain stand-in) is done when polled: the
     * sent prompt is passed on as the one edit intent, for the image that was sent. An unknown id gets 404.
     */
    private fun pollAnalysis(id: String): Pair<Int, JSONObject> {
        val message = messages[id]?.takeIf { it.getInt("type") == 1 }
            ?: return 404 to fail(404, "message $id not found").put("data", JSONObject.NULL)
        val input = message.getJSONObject("input")
        val prompt = input.optString("prompt")
        synchronized(message) { message.put("status", "Success") }
        return 200 to ok(JSONObject().put("message_id", id).put("status", message.getString("status"))
            .put("server_time", System.currentTimeMillis() / 1000).put("original_url", input.optString("url"))
            .put("output", JSONObject().put("image_url", input.optString("url")).put("image_analysis_result", "")
                .put("node_list", JSONArray().put(JSONObject().put("intent", prompt))).put("final_response", prompt))
            .put("duration", JSONObject.NULL))
    }

    /** Checks or redeems a creator code for the signed-in user: 11026 when used up, 11027 when this user redeemed it. */
    private fun influencerCode(exchange: HttpExchange, code: String?, redeem: Boolean): Pair<Int, JSONObject> {
        // The app's CommonResponse needs the "data" field, null on errors.
        fun refuse(code: Int, message: String) = fail(code, message).put("data", JSONObject.NULL)
        val uid = exchange.requestHeaders.getFirst("uid").orEmpty()
        if (exchange.requestHeaders.getFirst("access-token").isNullOrBlank() || uid.isBlank()) return 401 to refuse(401, "not signed in")
        val kept = influencerCodes[code.orEmpty()] ?: return 404 to refuse(404, "no such code")
        synchronized(kept) {
            if (uid in kept.redeemedBy) return 200 to refuse(11027, "already redeemed")
            if (kept.usesLeft <= 0) return 200 to refuse(11026, "code used up")
            if (!redeem) return 200 to ok(JSONObject().put("title", kept.title).put("subtitle", kept.subtitle))
            kept.usesLeft--
            kept.redeemedBy += uid
            return 200 to ok(JSONObject().put("success", true))
        }
    }

    /** Style-model (LoRA) tasks by task id, as created, trained, updated and deleted; appeal replies by task id. */
    val loraTasks = ConcurrentHashMap<String, JSONObject>()
    val loraReplies = ConcurrentHashMap<String, String>()
    /** The maker pauses a trained model (e.g. its plan ended); the user may restore it (/api/v2/lora/restore). */
    fun pauseLoraModel(taskId: String) { loraTasks.getValue(taskId).put("can_restore", true) }
    /** How many status polls a training stays Running (cancellable) before it is done. */
    @Volatile var loraTrainingPolls = 1
    private val loraPolls = ConcurrentHashMap<String, Int>()
    /** The free style-model trial the maker opened, and the claim of each user (uid) who took it. */
    @Volatile var loraTrial: JSONObject? = null
    val loraTrialClaims = ConcurrentHashMap<String, JSONObject>()
    fun openLoraTrial(strategyId: String, inferLimit: Int) { loraTrial = JSONObject().put("strategy_id", strategyId).put("infer_limit", inferLimit) }
    /** The back office answers the appeal on a kept task; the app shows the reply once (reply-popup, consume). */
    fun replyToAppeal(taskId: String, reply: String) { check(loraTasks.containsKey(taskId)); loraReplies[taskId] = reply }

    /**
     * HttpApi's /api/v1/lora/{list,create,generate,query,cancel,delete,update} and LoraApi's reply popup, trial, restore. Training
     * is a renderer (plain stand-in): a running task reports Running for [loraTrainingPolls] polls, then Success with a model file id.
     */
    private fun lora(exchange: HttpExchange, call: String, body: String): Pair<Int, JSONObject> {
        val sent = if (body.isBlank()) JSONObject() else JSONObject(body)
        val query = exchange.requestURI.query.orEmpty().substringAfter("task_id=", "").substringBefore('&')
        val task = loraTasks[sent.optString("task_id").ifEmpty { sent.optString("platform_req_id").ifEmpty { query } }]
        fun missing() = 404 to fail(404, "no such task").put("data", JSONObject.NULL)
        val uid = exchange.requestHeaders.getFirst("uid").orEmpty()
        return when (call) {
            "list" -> 200 to ok(JSONObject().put("list", JSONArray(loraTasks.values.filter { it.getLong("deleted_at") == 0L }
                .sortedByDescending { it.getLong("created_at") })).put("total", loraTasks.size))
            "create" -> {
                val inputs = sent.getJSONArray("inputs")
                val now = System.currentTimeMillis() / 1000
                val id = UUID.randomUUID().toString()
                loraTasks[id] = JSONObject().put("id", loraTasks.size + 1L).put("uid", uid)
                    .put("task_id", id).put("msg_id", "").put("use_whole_color", false).put("response", "{}").put("file_id", 0)
                    .put("status", "Init").put("title", "").put("extra", "").put("created_at", now).put("updated_at", now)
                    .put("deleted_at", 0).put("is_default", false)
                    .put("request", JSONObject().put("extra", JSONObject().put("inputs", inputs).put("faces", JSONObject.NULL)).toString())
                fun code(url: String) = if (files.containsKey(url.substringAfter("$base/files/", ""))) "SUCCESS" else "UPLOAD_FILE_ERROR"
                200 to ok(JSONObject().put("task_id", id).put("results", JSONArray((0 until inputs.length()).map { inputs.getJSONObject(it) }.map {
                    JSONObject(it.toString()).put("original_business_code", code(it.getString("original_src")))
                        .put("target_business_code", code(it.getString("target_src")))
                })))
            }
            "generate" -> task?.let { synchronized(it) { it.put("status", "Running").put("request", JSONObject(it.getString("request"))
                .apply { getJSONObject("extra").put("faces", sent.getJSONArray("face_vector")) }.toString()) }; 200 to ok(JSONObject().put("task_id", it.getString("task_id"))) } ?: missing()
            "query" -> task?.let {
                synchronized(it) {
                    // Kept beside the task: the app's LoraItem reads every field the list sends.
                    val polls = if (it.getString("status") == "Running") (loraPolls[it.getString("task_id")] ?: 0) + 1 else 0
                    if (polls > loraTrainingPolls) it.put("status", "Success").put("file_id", it.getLong("id"))
                    loraPolls[it.getString("task_id")] = polls
                    val running = it.getString("status") == "Running"
                    200 to ok(JSONObject().put("task_id", it.getString("task_id")).put("status", it.getString("status")).put("can_cancel", running)
                        .put("file_id", it.getLong("file_id")).put("progress", if (running) polls * 100 / (loraTrainingPolls + 1) else 100))
                }
            } ?: missing()
            "cancel" -> task?.let { it.put("status", "Cancelled"); 200 to ok(JSONObject().put("task_id", it.getString("task_id")).put("status", "Cancelled")) } ?: missing()
            "delete" -> task?.let { it.put("deleted_at", System.currentTimeMillis() / 1000); 200 to ok(JSONObject().put("task_id", it.getString("task_id")).put("can_restore", false)) } ?: missing()
            "restore" -> task?.takeIf { it.optBoolean("can_restore") }?.let { it.put("can_restore", false)
                200 to ok(JSONObject().put("task_id", it.getString("task_id")).put("message", "restored")) } ?: missing()
            "update" -> task?.let { synchronized(it) { sent.keys().forEach { key -> if (!sent.isNull(key)) it.put(key, sent.get(key)) } }; 200 to ok(null) } ?: missing()
            // The trial: a strategy the maker opened ([openLoraTrial]) matches each user until that user claims it.
            "trial/check" -> 200 to ok(JSONObject().put("matched", loraTrial != null).put("infer_limit", loraTrial?.optInt("infer_limit") ?: 0)
                .put("claimed", loraTrialClaims.containsKey(uid)).put("claim_record", loraTrialClaims[uid] ?: JSONObject.NULL))
            "trial/claim" -> loraTrial?.takeIf { !loraTrialClaims.containsKey(uid) }?.let { trial ->
                200 to ok(JSONObject().put("order_id", UUID.randomUUID().toString()).put("record_id", UUID.randomUUID().toString())
                    .put("strategy_id", trial.getString("strategy_id")).also { loraTrialClaims[uid] = it })
            } ?: (200 to fail(11004, "no trial to claim").put("data", JSONObject.NULL))
            "reply-popup" -> 200 to ok(loraReplies.entries.firstOrNull()?.let { (id, reply) ->
                JSONObject().put("has_popup", true).put("task_id", id).put("reply_popup", JSONObject().put("reply", reply))
            } ?: JSONObject().put("has_popup", false))
            "reply-popup/consume" -> 200 to ok(JSONObject().put("task_id", sent.optString("task_id")).put("consumed", loraReplies.remove(sent.optString("task_id")) != null))
            else -> 404 to fail(404, "no such endpoint: $call").put("data", JSONObject.NULL)
        }
    }

    /** A daily grant of agent tokens and style-model (LoRA) tokens, as the back office sets it. */
    class Grant(val agentTokens: Int, val loraTokens: Int)
    /** The daily free grant (/api/v1/reward/free) and the lifetime members' daily grant (/lifetime). */
    @Volatile var dailyFreeGrant = Grant(0, 0)
    @Volatile var lifetimeDailyGrant = Grant(0, 0)
    /** Users (uid) who hold a lifetime membership. */
    val lifetimeMembers: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** A user's balances (free, trial, paid agent tokens; LoRA tokens) and the day (UTC) each grant was last claimed. */
    class Wallet(var free: Int = 0, var trial: Int = 0, var paid: Int = 0, var lora: Int = 0, val claimedOn: MutableMap<String, String> = HashMap()) {
        /** All agent and LoRA tokens ever granted to the user (the usage page's totals). */
        var agentGranted = 0; var loraGranted = 0
    }
    val wallets = ConcurrentHashMap<String, Wallet>()
    /** A charge on the user's tokens (the price of an edit is not in the tree, so a test says what was used): free first, then trial, then paid. */
    fun spend(uid: String, agentTokens: Int, loraTokens: Int = 0) {
        val wallet = wallets.getOrPut(uid) { Wallet() }
        synchronized(wallet) {
            var left = agentTokens
            minOf(left, wallet.free).let { wallet.free -= it; left -= it }
            minOf(left, wallet.trial).let { wallet.trial -= it; left -= it }
            minOf(left, wallet.paid).let { wallet.paid -= it; left -= it }
            check(left == 0 && wallet.lora >= loraTokens) { "not enough tokens" }
            wallet.lora -= loraTokens
        }
    }
    /** The usage page's texts (titles by token kind "agent"/"lora", the upgrade text), as the back office sets them. */
    val usageTitles = ConcurrentHashMap<String, String>()
    @Volatile var vipUpgradeText = ""
    /** The operational popups the back office distributes (DistributionItem JSON with trigger_positions). */
    val operationalPopups = JSONArray()
    /** The release the maker published (version, title, subtitle, is_mandatory); an older client is offered it. */
    @Volatile var latestRelease: JSONObject? = null
    /** The onboarding questionnaire's items (bizId, title, image, card, homeCardId), as the back office sets them. */
    val surveyItems = JSONArray()

    /** Whether dotted version [a] is above [b]. */
    private fun newer(a: String, b: String): Boolean {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) if (x.getOrElse(i) { 0 } != y.getOrElse(i) { 0 }) return x.getOrElse(i) { 0 } > y.getOrElse(i) { 0 }
        return false
    }

    /** The signed-in user's balances, or a claim of a daily grant: once a day each; the lifetime grant for lifetime members only. */
    private fun reward(exchange: HttpExchange, call: String): Pair<Int, JSONObject> {
        fun refuse(code: Int, message: String) = fail(code, message).put("data", JSONObject.NULL)
        val uid = exchange.requestHeaders.getFirst("uid").orEmpty()
        if (exchange.requestHeaders.getFirst("access-token").isNullOrBlank() || uid.isBlank()) return 401 to refuse(401, "not signed in")
        val wallet = wallets.getOrPut(uid) { Wallet() }
        synchronized(wallet) {
            fun answer(agent: Int, lora: Int) = ok(JSONObject().put("picchi_agent_token", agent).put("picchi_lora_token", lora)
                .put("free_balance", wallet.free).put("trial_balance", wallet.trial).put("paid_balance", wallet.paid))
            if (call == "balance") return 200 to answer(wallet.free + wallet.trial + wallet.paid, wallet.lora)
            if (call == "progress") return 200 to ok(JSONObject().put("uid", uid.toLongOrNull() ?: 0).put("membership_level", if (uid in lifetimeMembers) 1 else 0)
                .put("vip_upgrade_text", vipUpgradeText).put("items", JSONArray(listOf(
                    "agent" to (wallet.agentGranted to wallet.free + wallet.trial + wallet.paid), "lora" to (wallet.loraGranted to wallet.lora),
                ).map { (name, tokens) ->
                    val (total, left) = tokens
                    JSONObject().put("name", name).put("title", usageTitles[name].orEmpty()).put("used", total - left).put("total", total).put("left", left)
                        .put("progress", if (total == 0) 0.0 else (total - left) * 100.0 / total).put("multiplier", 1.0).put("show_multiplier", false)
                })))
            if (call == "lifetime" && uid !in lifetimeMembers) return 200 to refuse(403, "not a lifetime member")
            val today = java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString()
            if (wallet.claimedOn.put(call, today) == today) return 200 to refuse(409, "already claimed today")
            val grant = if (call == "lifetime") lifetimeDailyGrant else dailyFreeGrant
            if (call == "lifetime") wallet.paid += grant.agentTokens else wallet.free += grant.agentTokens
            wallet.lora += grant.loraTokens
            wallet.agentGranted += grant.agentTokens
            wallet.loraGranted += grant.loraTokens
            return 200 to answer(grant.agentTokens, grant.loraTokens)
        }
    }

    private fun <T> reuse(slot: Int, open: (Int) -> T, port: (T) -> Int): T =
        ((if (lastPorts[slot] != 0) runCatching { open(lastPorts[slot]) }.getOrNull() else null) ?: open(0)).also { lastPorts[slot] = port(it) }

    private companion object { val lastPorts = IntArray(3) }

    /** Calls that return nothing get the bare {"code","message"} that the app's SimpleResponse reads. */
    private fun ok(data: Any?) = JSONObject().put("code", 0).put("message", "").apply { if (data != null) put("data", data) }
    private fun fail(code: Int, message: String) = JSONObject().put("code", code).put("message", message)
}
