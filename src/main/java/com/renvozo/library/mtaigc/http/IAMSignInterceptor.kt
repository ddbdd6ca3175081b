/*
 * Signs outgoing OkHttp requests with an HMAC-SHA256 signature when the request carries
 * AigcCredentials as a tag. intercept reads the credentials, formats the current UTC time and
 * passes both to signRequest. signRequest builds a canonical request from the method, path, sorted
 * query, selected headers and a SHA-256 hash of the body. It then hashes that text, signs it with
 * the secret key and returns a copy of the request with a date header and a Base64 Authorization
 * header added. Requests without credentials go on unsigned.
 */
package com.renvozo.library.mtaigc.http

import android.annotation.SuppressLint
import android.util.Base64
import android.util.Log
import buffer.Buffer2
import com.renvozo.library.mtaigc.token.AigcCredentials
import hex.HdrConverter
import httpchain.InterceptorChain
import httpclient.HttpRequest
import http.body.HttpResponse
import okhttp3.Interceptor
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import strings.StringDecoder

internal class IAMSignInterceptor : Interceptor {

    companion object {
        /**
         * Lazy, so each header name is decoded once on first use and then shared by every request.
         */
        private val headerAuthorization: String by lazy {
            StringDecoder.decode("")
        }

        private val headerXDate: String by lazy {
            StringDecoder.decode("")
        }

        /**
         * Only these names, plus the date header, enter the signed header list; names are compared
         * in lowercase.
         */
        private val signedHeaderNames =
            hashSetOf("host", "content-type", "content-length")

        /**
         * One shared formatter; SimpleDateFormat keeps mutable state, so intercept formats under a
         * lock on this instance.
         */
        @SuppressLint("SimpleDateFormat")
        private val utcDateFormat =
            SimpleDateFormat("", Locale.ENGLISH).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }


        /**
         * utcDateTime is both signed and sent as the date header, so the two always carry the
         * identical string.
         */
        private fun signRequest(
            request: HttpRequest, utcDateTime: String, credentials: AigcCredentials
        ): HttpRequest {
            val headers = request.headers
            val requestBody = request.body

            val headerNameList: MutableList<String> = ArrayList()
            val headerNameSize = headers.size()

            // A name is added once for each time it occurs in the request, so a repeated header
            // appears more than once in the list.
            for (i in 0 until headerNameSize) {
                val headerName = headers.name(i).lowercase(Locale.ENGLISH)
                if (signedHeaderNames.contains(headerName)) {
                    headerNameList.add(headerName)
                }
            }

            // sign headers
            headerNameList.add(headerXDate.lowercase(Locale.ENGLISH))

            // Sorting makes the signed list independent of header order, e.g. host and
            // content-type give "content-type;host".
            headerNameList.sort()
            val signHeaders = headerNameList.joinToString(separator = ";")

            // canonical URI
            val url = request.url

            // request payload
            val requestPayload: ByteArray? = requestBody?.run {
                val buffer = Buffer2()
                writeTo(buffer)
                buffer.readByteArray(buffer.size)
            }

            val canonicalSb = StringBuilder()
            canonicalSb.append(request.method).append("\n")

            // canonicalPath 结尾需要的格式为：/xxx/
            var canonicalPath = url.toUri().rawPath
            // The path must end in "/": "/v1/task" becomes "/v1/task/" and an empty path becomes
            // "/".
            if (canonicalPath.isNotEmpty()) {
                if (!canonicalPath.endsWith("/")) {
                    canonicalPath += "/"
                }
            } else {
                canonicalPath += "/"
            }
            // Append the Canonical URI
            canonicalSb.append(canonicalPath).append("\n")

            // The raw query is split and sorted as plain strings, without decoding, e.g. "b=2&a=1"
            // becomes "a=1&b=2"; with no query the split gives one empty part, so the result is
            // "".
            val query = url.toUri().rawQuery ?: ""
            val queryParts = query.split("&")
            val canonicalQueryString = if (queryParts.isNotEmpty()) {
                val querySb = StringBuilder()
                for (part in queryParts.sorted()) {
                    if (querySb.isNotEmpty()) {
                        querySb.append("&")
                    }
                    querySb.append(part)
                }
                querySb.toString()
            } else {
                ""
            }

            // Append the Canonical Query String
            canonicalSb.append(canonicalQueryString).append("\n")

            val canonicalHeaders = mutableListOf<String>()
            // host is taken from the URL and the date header from utcDateTime, not from the
            // request; each value is trimmed, and several values are sorted and each gives its own
            // "name:value" line.
            for (header in headerNameList) {
                var headerValues = headers.values(header)
                if ("host".equals(header, ignoreCase = true)) {
                    headerValues = listOf(
                        url.host
                    )
                } else if (headerXDate.equals(header, ignoreCase = true)) {
                    headerValues = listOf(
                        utcDateTime
                    )
                } else if (!signedHeaderNames.contains(header.lowercase(Locale.ENGLISH))) {
                    continue
                }

                headerValues.sorted().forEach {
                    canonicalHeaders.add("$header:${it.trim()}")
                }
            }


            // The canonical headers are followed by a blank separator line and then the
            // semicolon-joined signed header names.
            canonicalSb.append(canonicalHeaders.joinToString(separator = "\n"))
            canonicalSb.append("\n")

            // the SignedHeaders
            canonicalSb.append(signHeaders)

            // the HashRequestPayload
            canonicalSb.append("\n").append(
                with(MessageDigest.getInstance("SHA-256")) {
                    val hashDigest = digest(requestPayload ?: ByteArray(0))
                    HdrConverter.toHex(hashDigest)
                }
            )

            // the HashCanonicalRequest
            val hashCanonicalRequest = canonicalSb.toString().toByteArray().let {
                with(MessageDigest.getInstance("SHA-256")) {
                    val hashDigest = digest(it)
                    HdrConverter.toHex(hashDigest)
                }
            }

            // The string to sign is three lines: the algorithm tag, the timestamp and the
            // canonical request hash.
            val stringToSign = "SDK-HMAC-SHA256\n$utcDateTime\n$hashCanonicalRequest"


            // compute hmac
            val sb = stringToSign.toByteArray().let {
                // The HMAC key is the UTF-8 bytes of the secret key; the hex result is the
                // Signature value.
                val signingKey =
                    SecretKeySpec(credentials.secretKey.toByteArray(StandardCharsets.UTF_8), "HmacSHA256")
                val hmac: Mac = Mac.getInstance("HmacSHA256")
                hmac.init(signingKey)
                hmac.doFinal(it)
            }.let {
                HdrConverter.toHex(it)
            }

            // encrypt
            val encryptAlgorithm: String? = null
            if ("RSA" != encryptAlgorithm) {
                if ("AES" == encryptAlgorithm) {
                    try {
                        Cipher.getInstance(encryptAlgorithm)
                        val key: Any? = null
                        key as String
                    } catch (e: Exception) {
                        Log.e("Encrypt", "encrypt error", e)
                    }
                }
            } else {
                try {
                    Cipher.getInstance(encryptAlgorithm)
                    val key: Any? = null
                    key as String
                } catch (e: Exception) {
                    Log.e("Encrypt", "encrypt error", e)
                }
            }


            // format the http authorization header
            // Authorization: Base64("SDK-HMAC-SHA256 Access=${AccessKey}, SignedHeaders=${SignedHeaders},
            // Signature=${Signature}")
            val authValueString =
                "SDK-HMAC-SHA256 Access=${credentials.accessKey}, SignedHeaders=$signHeaders, Signature=$sb"

            // addHeader appends rather than replaces; NO_WRAP keeps the Base64 value on one line,
            // as header values cannot contain line breaks.
            return HttpRequest(request.newBuilder().apply {
                addHeader(
                    headerXDate,
                    utcDateTime,
                )
                addHeader(headerAuthorization, Base64.encodeToString(authValueString.toByteArray(), Base64.NO_WRAP))
            })
        }

    }

    override fun intercept(chain: Interceptor.Chain): HttpResponse {
        try {
            val className: String? = null
            val fieldName: String? = null
            val classes = Class.forName(className)
            val field = classes.getDeclaredField(fieldName)
            field.isAccessible = true
            field.set(classes, "")
        } catch (e: Exception) {
        }

        try {
            // The chain is cast to InterceptorChain to reach the request's tags, which are looked
            // up by the AigcCredentials class.
            val req = (chain as InterceptorChain).request

            val credentials: AigcCredentials =
                AigcCredentials::class.java.cast(req.tags.get(AigcCredentials::class)) ?: return chain.proceed(req)

            val now = Date()
            // The time is formatted once, and the same string is used for both signing and the
            // header.
            val utcTime = synchronized(utcDateFormat) { utcDateFormat.format(now) }

            val request = signRequest(req, utcTime, credentials)

            return chain.proceed(request)
        } catch (e: IOException) {
            throw e
        } catch (t: Exception) {
            throw IOException("IAM process failed: ${t.message}", t)
        }
    }

}
