// Stand-in for the maker's push server (it can't be reached here): a small working server on this
// machine's loopback address, for the endpoints PushUtils posts to (form fields in, {"code":1,...}
// out). It issues channel 5 (its own connection) device tokens, picks the channel strategy from the channels the device offers, keeps the tokens it is
// sent and records clicks, arrivals and wake-ups. The SDK reaches it through its own host setting,
// the "key_host" preference of MTPushInnerConfig, which start(context) writes.
package app.push.server

import android.content.Context
import app.push.PreferenceStore
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class PushServer {
    /** Channel ids the server can deliver through, best first; 5 is its own connection (MT push). */
    val deliverable = CopyOnWriteArrayList(listOf(5, 2, 6, 8, 9, 10, 7))
    /** Bound tokens, by channel id. */
    val tokens = ConcurrentHashMap<Int, String>()
    /** The user id each device token was last uploaded with; a token uploaded without one has none. */
    val uids = ConcurrentHashMap<String, Long>()
    /** Device tokens whose last upload said the device shows no notifications of the app. */
    val silent = ConcurrentHashMap.newKeySet<String>()
    /** Push ids reported as clicked, and as arrived, in order. */
    val clicked = CopyOnWriteArrayList<String>()
    val arrived = CopyOnWriteArrayList<String>()
    /** Packages reported as having woken the app, in order. */
    val wakeSources = CopyOnWriteArrayList<String>()
    private val issued = ConcurrentHashMap.newKeySet<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val host: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(context: Context): PushServer = apply {
        server.start()
        PreferenceStore.putString(context, "MTPushInnerConfig", "key_host", host)
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val params = parse(String(exchange.requestBody.readBytes()))
        val result = when (exchange.requestURI.path) {
            "/strategy.json" -> {
                // The first deliverable channel that the device offers; the server's own
                // connection when it offers none of them.
                val offered = JSONArray(params["channels"] ?: "[]").let { a -> (0 until a.length()).map { a.optInt(it) } }
                ok(JSONObject().put("channel", deliverable.firstOrNull { it in offered } ?: 5).put("combine", 0))
            }
            "/token/upload.json" -> {
                val channel = params["channel"]?.toIntOrNull()
                val token = params["device_token"]
                if (channel == null || token.isNullOrEmpty()) fail("channel and device_token needed") else {
                    tokens[channel] = token
                    params["uid"]?.toLongOrNull()?.let { uids[token] = it } ?: uids.remove(token)
                    if (params["silent"] == "1") silent += token else silent -= token
                    params["manu_channel"]?.toIntOrNull()?.let { m -> params["manu_device_token"]?.let { tokens[m] = it } }
                    ok(JSONObject())
                }
            }
            "/message/click.json" -> params["id"]?.let { clicked += it; ok(JSONObject()) } ?: fail("id needed")
            "/message/arrive.json" -> params["id"]?.let { arrived += it; ok(JSONObject()) } ?: fail("id needed")
            // Channel 5's own connection: a device keeps its token, a new one gets a fresh token.
            "/mtpush/register.json" -> ok(JSONObject().put("token", params["token"]?.takeIf { it in issued } ?: UUID.randomUUID().toString().also { issued += it }))
            "/wake/report.json" -> params["source"]?.let { wakeSources += it; ok(JSONObject()) } ?: fail("source needed")
            else -> fail("not supported: ${exchange.requestURI.path}")
        }
        val body = result.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun ok(data: JSONObject) = JSONObject().put("code", 1).put("data", data)

    private fun fail(msg: String) = JSONObject().put("code", 0).put("msg", msg)

    // A field sent twice keeps its first value: the request's own fields come before the SDK's
    // common ones (the wake report's "source" is the waking package, the common one the flavor).
    private fun parse(text: String): Map<String, String> = LinkedHashMap<String, String>().apply {
        text.split('&').filter { '=' in it }.forEach {
            putIfAbsent(URLDecoder.decode(it.substringBefore('='), "UTF-8"), URLDecoder.decode(it.substringAfter('='), "UTF-8"))
        }
    }
}
