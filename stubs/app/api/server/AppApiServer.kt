// Stand-in for the app's REST API server (it can't be reached here), first the projects endpoints
// of foundation/http/new_/function/ProjectApi and the guest identity of UserApi (/api/v1/user/init, /me):
// a small working server on this machine's loopback
// address that keeps the projects it is sent (PUT/PATCH /api/v2/projects/{id}) and answers the
// list, detail and delete calls from them, in the {"code":0,"message":"","data":...} envelope.
// The app keeps its own hosts (Picchi.environment picks server.example, staging. or test.);
// start() routes requests for the API hosts to this server through the default ProxySelector.
package app.api.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AppApiServer(
    private val hosts: Set<String> = setOf(
        "server.example", "staging.server.example", "test.server.example", "staging-server.example", "test-server.example",
    ),
) {
    /** Projects by id, as the app last sent them. */
    val projects = ConcurrentHashMap<String, JSONObject>()
    /** The guest number given to a signed-out device: the gid it sends, else one the server issues. */
    @Volatile var guestNumber: String? = null
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private var previous: ProxySelector? = null

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(): AppApiServer = apply {
        server.start()
        val fallback = ProxySelector.getDefault()
        previous = fallback
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host in hosts) listOf(Proxy(Proxy.Type.HTTP, server.address))
                else fallback?.select(uri) ?: listOf(Proxy.NO_PROXY)
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
    }

    fun stop() {
        ProxySelector.setDefault(previous)
        server.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val body = String(exchange.requestBody.readBytes())
        if (System.getenv("APP_API_TRACE") != null) System.err.println("AppApiServer ${exchange.requestMethod} ${exchange.requestURI} $body")
        val id = path.removePrefix("/api/v2/projects/").takeIf { path.startsWith("/api/v2/projects/") }
        val (status, reply) = when {
            path == "/api/v1/user/init" && exchange.requestMethod == "POST" -> 200 to ok(null)
            path == "/api/v1/user/me" && exchange.requestMethod == "GET" -> {
                val sent = exchange.requestHeaders.getFirst("gnum").orEmpty()
                val gnum = guestNumber ?: sent.ifBlank { UUID.randomUUID().toString() }.also { guestNumber = it }
                200 to ok(JSONObject().put("gnum", gnum))
            }
            path == "/api/v2/projects" && exchange.requestMethod == "GET" ->
                200 to ok(JSONArray(projects.values.sortedByDescending { it.optLong("updated_at") }))
            path == "/api/v2/projects" && exchange.requestMethod == "DELETE" -> { projects.clear(); 200 to ok(null) }
            id == null || id.contains('/') -> 404 to fail(404, "no such endpoint: $path")
            exchange.requestMethod == "PUT" || exchange.requestMethod == "PATCH" -> {
                val sent = if (body.isBlank()) JSONObject() else JSONObject(body)
                val project = projects.getOrPut(id) { JSONObject().put("id", id).put("conversations", JSONArray()) }
                sent.keys().forEach { project.put(it, sent.get(it)) }
                200 to ok(null)
            }
            exchange.requestMethod == "GET" -> projects[id]?.let { 200 to ok(it) } ?: (404 to fail(404, "project $id not found"))
            exchange.requestMethod == "DELETE" ->
                if (projects.remove(id) != null) 200 to ok(null) else 404 to fail(404, "project $id not found")
            else -> 405 to fail(405, "method ${exchange.requestMethod} not allowed")
        }
        val bytes = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Calls that return nothing get the bare {"code","message"} that the app's SimpleResponse reads. */
    private fun ok(data: Any?) = JSONObject().put("code", 0).put("message", "").apply { if (data != null) put("data", data) }
    private fun fail(code: Int, message: String) = JSONObject().put("code", code).put("message", message)
}
