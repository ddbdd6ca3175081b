// Stand-in for the maker's account server (it can't be reached here): a small working server on
// this machine's loopback address, for the endpoints the account SDK's sign-in jobs call. It keeps
// the accounts and tokens it is sent or hands out and answers from them. The SDK reaches it when
// MTAccount's test environment (APIEnv 2) has its host set by the property "account.api.test_host".
package com.renvozo.library.account.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class AccountServer {
    private class Account(val uid: Long, val email: String, val passwordMd5: String)

    private val accounts = ConcurrentHashMap<String, Account>()
    private val tokens = ConcurrentHashMap<String, Account>()
    private val mailbox = ConcurrentHashMap<String, String>()
    private val nextUid = AtomicLong(1000)
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The base URL the SDK's test environment is pointed at. */
    val host: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(): AccountServer = apply {
        server.start()
        System.setProperty("account.api.test_host", host)
    }

    fun stop() {
        System.clearProperty("account.api.test_host")
        server.stop(0)
    }

    /** Opens an account, as the registration page does through the server. */
    fun register(email: String, password: String): Long {
        val account = Account(nextUid.incrementAndGet(), email, md5(password))
        accounts[email] = account
        return account.uid
    }

    fun isSignedIn(uid: Long): Boolean = tokens.values.any { it.uid == uid }

    /** The last verification code mailed to [email] (what the user reads in their inbox). */
    fun mailedCode(email: String): String? = mailbox[email]

    /** The last code texted to a phone, by "cc phone" (what the user reads on their phone). */
    fun textedCode(phoneCc: String, phone: String): String? = mailbox["$phoneCc $phone"]

    private fun answer(exchange: HttpExchange) {
        val params = parse(exchange.requestURI.rawQuery) + parse(String(exchange.requestBody.readBytes()))
        val token = exchange.requestHeaders.getFirst("Access-Token") ?: params["access_token"]
        val result: Map<String, Any?> = when (exchange.requestURI.path) {
            "/oauth/access_token.json" -> accessToken(params)
            "/common/send_email_verify_code.json" -> params["email"]?.let { mailbox[it] = (100000..999999).random().toString(); ok(emptyMap()) }
                ?: fail(21301, "email missing")
            "/common/login_verify_code.json" -> if (params["phone"].isNullOrEmpty()) fail(21301, "phone missing")
                else { mailbox["${params["phone_cc"]} ${params["phone"]}"] = (100000..999999).random().toString(); ok(emptyMap()) }
            "/users/show_current.json" -> tokens[token]?.let { ok(mapOf("user" to user(it))) } ?: fail(10109, "invalid access token")
            "/users/logout.json" -> if (token != null && tokens.remove(token) != null) ok(emptyMap()) else fail(10109, "invalid access token")
            else -> fail(404, "not supported: ${exchange.requestURI.path}")
        }
        val body = gson.toJson(result).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun accessToken(params: Map<String, String>): Map<String, Any?> {
        // An account is known by its e-mail, or by "cc phone".
        val email = params["email"] ?: "${params["phone_cc"]} ${params["phone"]}"
        val account = when (params["grant_type"]) {
            // The SDK sends the password as its MD5 digest.
            "email" -> accounts[email]?.takeIf { it.passwordMd5.equals(params["password"], ignoreCase = true) }
                ?: return fail(21407, "wrong account or password")
            // A mailed code signs in, and opens the account on its first use.
            "email_by_verify_code", "phone_login_by_login_verify_code" -> if (mailbox[email] != null && mailbox.remove(email, params["verify_code"])) {
                accounts.getOrPut(email) { Account(nextUid.incrementAndGet(), email, "") }
            } else return fail(20154, "wrong verification code")
            else -> return fail(21401, "grant type ${params["grant_type"]} not supported")
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = account
        val now = System.currentTimeMillis() / 1000
        return ok(
            mapOf(
                "access_token" to token, "expires_at" to now + 30 * 86400,
                "refresh_token" to UUID.randomUUID().toString(), "refresh_expires_at" to now + 60 * 86400,
                "refresh_time" to now, "user" to user(account), "platform" to "email",
            )
        )
    }

    private fun user(account: Account) = if ('@' in account.email) {
        mapOf("id" to account.uid, "email" to account.email, "screen_name" to account.email.substringBefore('@'))
    } else {
        mapOf("id" to account.uid, "phone_cc" to account.email.substringBefore(' '), "phone" to account.email.substringAfter(' '), "screen_name" to account.email.substringAfter(' '))
    }

    private fun ok(response: Map<String, Any?>) = mapOf("meta" to mapOf("code" to 0, "msg" to ""), "response" to response)

    private fun fail(code: Int, msg: String) = mapOf("meta" to mapOf("code" to code, "msg" to msg), "response" to null)

    private fun parse(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
