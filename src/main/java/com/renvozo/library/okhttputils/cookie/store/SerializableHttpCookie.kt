/*
 * Makes a cookie serializable by writing its attributes one by one and rebuilding a new cookie
 * from them on read. The wrapped cookie is transient, so after deserialization only clientCookie
 * holds data. getCookie returns that rebuilt cookie when present and otherwise the one passed to
 * the constructor. writeObject and readObject must keep the same field order, or every later value
 * is read into the wrong attribute.
 */
package com.renvozo.library.okhttputils.cookie.store

import http.body.i_2
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import oc.g_2

/**
 * Serializable wrapper that stores the attributes of an HTTP cookie
 * and rebuilds the cookie when it is read back.
 */
open class SerializableHttpCookie(@Transient private val cookie: i_2?) : Serializable {
    /**
     * Filled only by readObject; it stays null for a wrapper built through the constructor.
     */
    @Transient
    private var clientCookie: i_2? = null

    /**
     * Returns null only when the wrapper was built with null and never deserialized.
     */
    open fun getCookie(): i_2? {
        var bestCookie: i_2? = cookie
        if (clientCookie != null) {
            bestCookie = clientCookie
        }
        return bestCookie
    }

    @Throws(IOException::class)
    private fun writeObject(out: ObjectOutputStream) {
        // Requires a non-null cookie. The order is name, value, expiry, domain and path, then four
        // flags; the last flag written, h, is the one readObject discards.
        out.writeObject(cookie!!.a)
        out.writeObject(cookie.b)
        out.writeLong(cookie.c)
        out.writeObject(cookie.d)
        out.writeObject(cookie.e)
        out.writeBoolean(cookie.f)
        out.writeBoolean(cookie.g)
        out.writeBoolean(cookie.i)
        out.writeBoolean(cookie.h)
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(`in`: ObjectInputStream) {
        val name = `in`.readObject() as String
        val value = `in`.readObject() as String
        var expiresAt = `in`.readLong()
        val domain = `in`.readObject() as String
        val path = `in`.readObject() as String
        val secure = `in`.readBoolean()
        val httpOnly = `in`.readBoolean()
        val hostOnly = `in`.readBoolean()
        // The persistent flag is not restored; the rebuilt cookie is always marked persistent.
        `in`.readBoolean()
        val builder: i_2.a_2 = i_2.a_2()
        // 253402300799999L is the latest supported expiry date
        builder.c = 253402300799999L
        builder.e = "/"
        // A name or value with leading or trailing whitespace makes require throw
        // IllegalArgumentException, which aborts the whole deserialization.
        require(name.trim() == name) { "name is not trimmed" }
        builder.a = name
        require(value.trim() == value) { "value is not trimmed" }
        builder.b = value
        // Example: an expiry of 0 or less becomes Long.MIN_VALUE, 300000000000000 is clamped to
        // 253402300799999, and 1700000000000 is kept as is.
        builder.c = if (expiresAt <= 0) Long.MIN_VALUE else if (expiresAt > 253402300799999L) 253402300799999L else expiresAt
        builder.h = true
        // A null result from g_2.b rejects the cookie with IllegalArgumentException.
        builder.d = g_2.b(domain) ?: throw IllegalArgumentException("unexpected domain: $domain")
        builder.i = hostOnly
        require(path.startsWith("/")) { "path must start with '/'" }
        builder.e = path
        // These flags are set only when true; otherwise the builder keeps its existing values.
        if (secure) builder.f = true
        if (httpOnly) builder.g = true
        clientCookie = i_2(
            builder.a ?: throw NullPointerException("builder.name == null"),
            builder.b ?: throw NullPointerException("builder.value == null"),
            builder.c,
            builder.d ?: throw NullPointerException("builder.domain == null"),
            builder.e,
            builder.f,
            builder.g,
            builder.h,
            builder.i
        ) //the cookie with the all attributes
    }

    companion object {
        /**
         * A fixed id keeps streams readable across builds only while the written field layout
         * stays the same.
         */
        private const val serialVersionUID = 6374381323722046732L
    }
}
