// Stand-in for the maker's account server (it can't be reached here): a small working server on
// this machine's loopback address, for the endpoints the account SDK calls (sign-in by code,
// password or device password, e-mail registration, token refresh, phone binding, log-off query,
// SDK configuration). It keeps the accounts, codes, tokens and bound phones it is sent or hands out
// and answers from them. The SDK reaches it when MTAccount's test environment (APIEnv 2) has its
// host set by the property "account.api.test_host".
package com.renvozo.library.account.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class AccountServer {
    private class Account(val uid: Long, val email: String, val passwordMd5: String) {
        /** A phone ("cc phone") bound to an e-mail account. */
        @Volatile var phone: String? = null
    }

    private val accounts = ConcurrentHashMap<String, Account>()
    private val tokens = ConcurrentHashMap<String, Account>()
    private val mailbox = ConcurrentHashMap<String, String>()
    private val nextUid = AtomicLong(1000)
    private val refreshTokens = ConcurrentHashMap<String, Account>()
    /** Device passwords handed out at each sign-in: they sign the account in again on this device. */
    private val devicePasswords = ConcurrentHashMap<String, Account>()
    /** E-mail registrations waiting for their mailed code: register token -> (e-mail, password MD5). */
    private val pending = ConcurrentHashMap<String, Pair<String, String>>()

    /** The SDK configuration this server hands out (/init/get_app_config.json); empty keeps the SDK's defaults. */
    val appConfig = ConcurrentHashMap<String, Any>()

    /** How long after issue the server asks the SDK to refresh a token. */
    @Volatile var refreshAfterSeconds = 7 * 86400L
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

    /** The user an access token was issued to (other servers check a user's token here). */
    fun uidOf(accessToken: String): Long? = tokens[accessToken]?.uid

    /** The phone ("cc phone") bound to the account of [uid], if any. */
    fun boundPhone(uid: Long): String? = accounts.values.firstOrNull { it.uid == uid }?.let { it.phone ?: it.email.takeIf { '@' !in it } }

    /** The last verification code mailed to [email] (what the user reads in their inbox). */
    fun mailedCode(email: String): String? = mailbox[email]

    /** The last code texted to a phone, by "cc phone" (what the user reads on their phone). */
    fun textedCode(phoneCc: String, phone: String): String? = mailbox["$phoneCc $phone"]

    private fun answer(exchange: HttpExchange) {
        val params = parse(exchange.requestURI.rawQuery) + parse(String(exchange.requestBody.readBytes()))
        val token = exchange.requestHeaders.getFirst("Access-Token") ?: params["access_token"]
        val result: Map<String, Any?> = when (exchange.requestURI.path) {
            "/oauth/access_token.json" -> accessToken(params)
            "/common/send_email_verify_code.json" -> params["email"]?.let { mailbox[it] = (100000..999999).random().toString(); ok(emptyMap<String, Any>()) }
                ?: fail(21301, "email missing")
            "/common/login_verify_code.json", "/common/text_verify_code.json" -> if (params["phone"].isNullOrEmpty()) fail(21301, "phone missing")
                else { mailbox["${params["phone_cc"]} ${params["phone"]}"] = (100000..999999).random().toString(); ok(emptyMap<String, Any>()) }
            "/users/show_current.json" -> tokens[token]?.let { ok(mapOf("user" to user(it))) } ?: fail(10109, "invalid access token")
            "/init/get_app_config.json" -> ok(appConfig.toMap())
            "/common/is_password_strong.json" -> aes(params["password"], params["client_id"]).let { pw ->
                if (pw.length >= 8 && pw.any { it.isLetter() } && pw.any { it.isDigit() }) ok(emptyMap<String, Any>()) else fail(21313, "password too weak")
            }
            "/account/create.json" -> createAccount(params)
            "/oauth/refresh_token.json" -> refreshTokens.remove(params["refresh_token"])?.let { signIn(it) } ?: fail(10111, "invalid refresh token")
            "/common/check_device_login_pwd_list" -> ok(gson.fromJson(params["device_login_pwd"] ?: "[]", Array<String>::class.java).map { pwd ->
                val account = devicePasswords[pwd]
                mapOf("is_valid" to if (account != null) 1 else 0, "client_id" to params["client_id"], "device_login_pwd" to pwd, "screen_name" to account?.let { user(it)["screen_name"] })
            })
            "/common/check_device_login_pwd" -> devicePasswords[params["device_login_pwd"]].let { account ->
                ok(mapOf("is_valid" to if (account != null) 1 else 0, "screen_name" to account?.let { user(it)["screen_name"] }))
            }
            "/account/bind_phone.json" -> bindPhone(tokens[token], params)
            // Asked before binding, with the texted code (checked, not used up).
            "/common/is_phone_registered.json" -> "${params["phone_cc"]} ${params["phone"]}".let { phone ->
                if (mailbox[phone] == null || mailbox[phone] != params["verify_code"]) fail(20162, "wrong verification code")
                else ok(mapOf("is_registered" to if (accounts[phone] != null) 1 else 0, "user" to accounts[phone]?.let { user(it) }, "current_user" to tokens[token]?.let { user(it) }))
            }
            // Log-off itself is an H5 page; this server logs no account off, so it tells whether one uses the phone.
            "/log_off/result.json" -> "${params["phone_cc"]} ${params["phone"]}".let { phone ->
                if (mailbox[phone] == null || !mailbox.remove(phone, params["verify_code"])) fail(20162, "wrong verification code")
                else ok(mapOf("msg" to if (accounts[phone] != null) "The account of this phone is not logged off" else "No account uses this phone"))
            }
            // The help centre's login-method query: the ways the phone's account signs in.
            "/account/login_method_list.json" -> "${params["phone_cc"]} ${params["phone"]}".let { phone ->
                if (mailbox[phone] == null || !mailbox.remove(phone, params["verify_code"])) fail(20162, "wrong verification code")
                else accounts[phone]?.let { account ->
                    val methods = listOfNotNull(account.email.takeIf { '@' in it }?.let { mapOf("method" to "email", "content" to it) },
                        (account.phone ?: account.email.takeIf { '@' !in it })?.let { mapOf("method" to "phone", "content" to "+$it") })
                    ok(mapOf("msg" to "", "method_list" to methods))
                } ?: ok(mapOf("msg" to "No account uses this phone"))
            }
            "/users/logout.json" -> if (token != null && tokens.remove(token) != null) ok(emptyMap<String, Any>()) else fail(10109, "invalid access token")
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
            // The SDK sends the password as its MD5 digest; on the e-mail registration page, AES-encrypted.
            "email", "phone" -> {
                val registering = params["is_register"] == "1"
                val password = if (registering) md5(aes(params["password"], params["client_id"])) else params["password"]
                if (registering && accounts[email] == null) {
                    // A new e-mail account opens once the code mailed to it comes back (/account/create.json).
                    val registerToken = UUID.randomUUID().toString()
                    pending[registerToken] = email to password!!
                    return ok(mapOf("need_verify_email" to true, "register_token" to registerToken))
                }
                accounts[email]?.takeIf { it.passwordMd5.equals(password, ignoreCase = true) }
                    ?: return fail(21407, "wrong account or password")
            }
            // A mailed code signs in, and opens the account on its first use.
            "email_by_verify_code", "phone_login_by_login_verify_code" -> if (mailbox[email] != null && mailbox.remove(email, params["verify_code"])) {
                accounts.getOrPut(email) { Account(nextUid.incrementAndGet(), email, "") }
            } else return fail(20154, "wrong verification code")
            "device_login_pwd" -> devicePasswords[params["device_login_pwd"]] ?: return fail(20170, "device password expired")
            else -> return fail(21401, "grant type ${params["grant_type"]} not supported")
        }
        return signIn(account)
    }

    private fun signIn(account: Account): Map<String, Any?> {
        val token = UUID.randomUUID().toString()
        val refreshToken = UUID.randomUUID().toString()
        tokens[token] = account
        refreshTokens[refreshToken] = account
        val devicePassword = UUID.randomUUID().toString()
        devicePasswords[devicePassword] = account
        val now = System.currentTimeMillis() / 1000
        return ok(
            mapOf(
                "access_token" to token, "expires_at" to now + 30 * 86400,
                "refresh_token" to refreshToken, "refresh_expires_at" to now + 60 * 86400,
                "refresh_time" to now + refreshAfterSeconds, "user" to user(account), "platform" to "email",
                "device_login_pwd" to devicePassword,
            )
        )
    }

    private fun createAccount(params: Map<String, String>): Map<String, Any?> {
        val (email, password) = pending[params["register_token"]] ?: return fail(21328, "register token expired")
        if (mailbox[email] == null || !mailbox.remove(email, params["verify_code"])) return fail(20154, "wrong verification code")
        pending.remove(params["register_token"])
        return signIn(accounts.getOrPut(email) { Account(nextUid.incrementAndGet(), email, password) })
    }

    private fun bindPhone(account: Account?, params: Map<String, String>): Map<String, Any?> {
        account ?: return fail(10109, "invalid access token")
        val phone = "${params["phone_cc"]} ${params["phone"]}"
        if (mailbox[phone] == null || !mailbox.remove(phone, params["verify_code"])) return fail(20154, "wrong verification code")
        if (accounts[phone].let { it != null && it !== account }) return fail(21304, "phone already bound to another account")
        account.phone = phone
        accounts[phone] = account
        return ok(mapOf("uid" to account.uid, "user" to user(account)))
    }

    private fun user(account: Account) = if ('@' in account.email) {
        mapOf("id" to account.uid, "email" to account.email, "screen_name" to account.email.substringBefore('@')) +
            (account.phone?.let { mapOf("phone_cc" to it.substringBefore(' '), "phone" to it.substringAfter(' ')) } ?: emptyMap())
    } else {
        mapOf("id" to account.uid, "phone_cc" to account.email.substringBefore(' '), "phone" to account.email.substringAfter(' '), "screen_name" to account.email.substringAfter(' '))
    }

    private fun ok(response: Any?) = mapOf("meta" to mapOf("code" to 0, "msg" to ""), "response" to response)

    private fun fail(code: Int, msg: String) = mapOf("meta" to mapOf("code" to code, "msg" to msg), "response" to null)

    private fun parse(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    /** The SDK's AES/ECB encryption of [value] under MD5([clientId]), undone. */
    private fun aes(value: String?, clientId: String?): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(MessageDigest.getInstance("MD5").digest(clientId.orEmpty().toByteArray()), "AES"))
        return String(cipher.doFinal(Base64.getDecoder().decode(value.orEmpty())))
    }

    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
