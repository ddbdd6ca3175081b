// Stand-in for the AI model kit's model server (openapi.modelhub.example and its pre-release host
// openapi-pre.modelhub.example, which can't be reached here): a small working server on this
// machine's loopback address. It answers the kit's strategy call (POST .../effect_rule_check: the
// files of each effect asked for, or of all effects for an empty list, with their url and md5) from
// the models a test registers ([register]) and serves those files at /files/{effect}/{key} on the
// host that was asked. start() routes the two hosts to it through the default ProxySelector (a
// CONNECT tunnel into its https server, whose certificate keytool makes and start() makes trusted
// through javax.net.ssl.trustStore until stop()); the kit keeps its own hosts, chosen by the app's
// environment (DebugEnvConfig.env TEST = the pre-release host).
package com.renvozo.mtaimodelsdk.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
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
import java.security.KeyStore
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread

class ModelHubServer(
    private val hosts: Set<String> = setOf("openapi.modelhub.example", "openapi-pre.modelhub.example"),
) {
    /** Model files by effect name, then by file key, as the maker's back office publishes them. */
    val effects = ConcurrentHashMap<String, Map<String, ByteArray>>()
    /** The effects each strategy call asked for (empty: all). */
    val strategyCalls: MutableList<List<String>> = java.util.concurrent.CopyOnWriteArrayList()

    fun register(effect: String, files: Map<String, ByteArray>) {
        effects[effect] = files
    }

    private val loopback = InetAddress.getLoopbackAddress()
    private val secure = HttpsServer.create(InetSocketAddress(loopback, 0), 0)
    private val tunnel = ServerSocket(0, 50, loopback)
    private var previous: ProxySelector? = null
    private val previousTrust = HashMap<String, String?>()

    init {
        secure.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(): ModelHubServer = apply {
        secure.httpsConfigurator = HttpsConfigurator(trustedContext())
        secure.start()
        thread(isDaemon = true, name = "ModelHubServer-tunnel") { while (!tunnel.isClosed) runCatching { connect(tunnel.accept()) } }
        val fallback = ProxySelector.getDefault()
        previous = fallback
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host in hosts) listOf(Proxy(Proxy.Type.HTTP, tunnel.localSocketAddress))
                else fallback?.select(uri) ?: listOf(Proxy.NO_PROXY)
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
    }

    fun stop() {
        ProxySelector.setDefault(previous)
        previousTrust.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
        tunnel.close()
        secure.stop(0)
    }

    /** The trust store a local server made the default, with its certificates: each server adds its own (one per process). */
    private fun keptTrust(): KeyStore = KeyStore.getInstance("PKCS12").apply {
        val kept = System.getProperty("javax.net.ssl.trustStore")?.let(::File)?.takeIf { it.isFile && System.getProperty("javax.net.ssl.trustStoreType") == "PKCS12" }
        kept?.inputStream()?.use { load(it, System.getProperty("javax.net.ssl.trustStorePassword")?.toCharArray()) } ?: load(null, null)
    }

    /** A key pair and certificate for [hosts] from the JDK's keytool; the certificate becomes the trust store. */
    private fun trustedContext(): SSLContext {
        val password = "model-hub-server"
        val store = File.createTempFile("model-hub-server", ".p12").apply { delete(); deleteOnExit() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val made = ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
            "-validity", "2", "-dname", "CN=ModelHubServer", "-ext", "SAN=" + hosts.joinToString(",") { "dns:$it" },
            "-storetype", "PKCS12", "-keystore", store.path, "-storepass", password, "-keypass", password)
            .redirectErrorStream(true).start().apply { inputStream.readBytes() }.waitFor()
        check(made == 0) { "keytool failed ($made)" }
        val identity = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, password.toCharArray()) } }
        val trust = File.createTempFile("model-hub-trust", ".p12").apply { deleteOnExit() }
        trust.outputStream().use { out ->
            keptTrust().apply { setCertificateEntry("model-hub-server", identity.getCertificate("server")) }
                .store(out, password.toCharArray())
        }
        mapOf("javax.net.ssl.trustStore" to trust.path, "javax.net.ssl.trustStoreType" to "PKCS12",
            "javax.net.ssl.trustStorePassword" to password).forEach { (key, value) ->
            previousTrust[key] = System.getProperty(key); System.setProperty(key, value)
        }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(identity, password.toCharArray()) }.keyManagers
        return SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
    }

    /** A proxy connection: a CONNECT to one of [hosts] is piped to the https server. */
    private fun connect(client: Socket) = thread(isDaemon = true) {
        client.use {
            val input = client.getInputStream()
            val head = StringBuilder()
            while (!head.endsWith("\r\n\r\n")) head.append(input.read().takeIf { it >= 0 }?.toChar() ?: return@thread)
            if (!head.startsWith("CONNECT ") || head.split(' ')[1].substringBefore(':') !in hosts) {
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
        val path = exchange.requestURI.path
        val body = String(exchange.requestBody.readBytes())
        if (path.startsWith("/files/") && exchange.requestMethod == "GET") {
            val file = path.removePrefix("/files/").split('/', limit = 2).let { effects[it[0]]?.get(it.getOrNull(1)) }
            if (file == null) exchange.sendResponseHeaders(404, -1)
            else { exchange.sendResponseHeaders(200, file.size.toLong()); exchange.responseBody.write(file) }
            return
        }
        val (status, reply) = if (path.endsWith("/effect_rule_check") && exchange.requestMethod == "POST") {
            val asked = JSONObject(body).optJSONArray("effect").let { a -> (0 until (a?.length() ?: 0)).map { a!!.getString(it) } }
            strategyCalls += asked
            val host = exchange.requestHeaders.getFirst("Host").substringBefore(':')
            val list = JSONArray()
            (asked.ifEmpty { effects.keys.toList() }).forEach { name ->
                val files = effects[name] ?: return@forEach
                val models = JSONArray()
                files.forEach { (key, bytes) ->
                    val md5 = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)))
                    models.put(JSONObject().put("key", key).put("md5", md5).put("url", "https://$host/files/$name/$key"))
                }
                list.put(JSONObject().put("name", name).put("models", models))
            }
            200 to JSONObject().put("code", 0).put("msg", "").put("effect", list)
        } else 404 to JSONObject().put("code", 404).put("msg", "no such endpoint")
        val bytes = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
