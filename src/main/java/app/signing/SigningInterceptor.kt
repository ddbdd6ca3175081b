/*
 * Signs each outgoing request. It collects the query parameters, the body bytes and the headers,
 * hashes the app id and the URL path, and block-encrypts a cached client-info string using the app
 * id digest as the key. It then joins the key-sorted parameter values with the encoded body. These
 * values are fed into a NativeSign session, which returns header name/value pairs that are set on
 * a rebuilt request before it proceeds. Every call also writes the shared AppContextHolder, and it
 * writes AppInfoCache the first time.
 */
package app.signing

import android.content.Context
import android.media.MediaCodec
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import app.cipher.BlockCipher
import app.crypto.ByteEncoder
import app.crypto.Digest
import com.renvozo.library.httpsign.algorithm.NativeSign
import java.security.Key
import javax.crypto.Cipher
import http.body.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * context supplies the package name and version code; appId is passed to native code both as it is
 * and as a digest.
 */
internal class SigningInterceptor(
    private val context: Context,
    private val appId: String,
) : Interceptor {
    /**
     * The NativeSign calls follow a fixed order on one handle: the 106 call is made with handle 0,
     * the first element of its LongArray is the handle for every later call, the inputs are fed
     * in, signInfo is read, and the 107 call comes last.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        val body = request.body

        // The LinkedHashMap keeps first-seen order. queryParameter returns only the first value of
        // a repeated name, so duplicates count once, and names without a value are skipped.
        val queryParams = LinkedHashMap<String, String>()
        url.queryParameterNames.forEach { name ->
            url.queryParameter(name)?.let { value ->
                queryParams[name] = value
            }
        }
        // The whole body is copied into memory through an okio Buffer; bodyBytes is null for
        // requests without a body.
        val bodyBytes =
            body?.let { b ->
                val buf = Buffer()
                b.writeTo(buf)
                buf.readByteArray(buf.size)
            }
        val headers = request.headers
        val headerMap = LinkedHashMap<String, String>()
        // If a header name repeats, the later value overwrites the earlier one in the map.
        for (i in 0 until headers.size) {
            headerMap[headers.name(i)] = headers.value(i)
        }
        encryptIfConfigured(null, null, null)
        // This is the header name whose value is read into sign further down.
        val key = AppInfoCache.emptyHash
        val urlString = url.toString()
        val ctx = context
        val appKey = appId
        // The application context is stored rather than ctx, so the static holder does not keep a
        // shorter-lived Context alive.
        AppContextHolder.appContext = ctx.applicationContext
        // The UTF-8 app id digest serves as the cipher key and is also sent to native code.
        val appKeyHash = Digest().digest(appKey.toByteArray(Charsets.UTF_8))
        val rawPath = Uri.parse(urlString).path
        val path =
            if (rawPath == null) {
                ""
            } else if (rawPath.startsWith("/")) {
                rawPath.substring(1)
            } else {
                rawPath
            }
        val pathHash = ByteEncoder.encode(Digest().digest(path.toByteArray(Charsets.UTF_8)))
        encryptIfConfigured(null, null, null)
        // The string is built once per process, in the form package name, three commas, "android"
        // and the version code, for example "com.example,,,android42".
        if (AppInfoCache.appInfo == null) {
            AppInfoCache.appInfo =
                "${ctx.packageName},,,android${ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionCode}"
        }
        val appInfo = AppInfoCache.appInfo!!

        // Runs the client info through a 16-byte block cipher keyed with the app id digest;
        // when encrypting, the last block gets PKCS#7-style padding.
        val cipher = BlockCipher(appKeyHash)
        val appInfoBytes = appInfo.toByteArray(Charsets.UTF_8)
        var length = appInfoBytes.size
        val bufferedLength = cipher.bufferedLength
        val block = cipher.buffer
        val encrypting = cipher.encrypting
        // The update step fills any partly filled block first. With 10 bytes buffered and 3 new
        // bytes, 13 < 16, so the bytes are only appended. With 10 buffered and 20 new, 6 bytes
        // complete the block and it is processed, then 14 bytes remain as the new tail.
        run update@{
            val offset: Int
            if (bufferedLength > 0) {
                if (bufferedLength + length < 16) {
                    System.arraycopy(appInfoBytes, 0, block, bufferedLength, length)
                    cipher.bufferedLength += length
                    return@update
                }
                offset = 16 - bufferedLength
                System.arraycopy(appInfoBytes, 0, block, bufferedLength, offset)
                length -= offset
                val filled = cipher.bufferedLength + offset
                cipher.bufferedLength = filled
                if (encrypting) {
                    cipher.encryptBlocks(0, block, filled)
                } else {
                    cipher.decryptBlocks(0, block, filled)
                }
                cipher.bufferedLength = 0
            } else {
                offset = 0
            }
            if (length > 0) {
                // This rounds down to whole 16-byte blocks; for example, 37 bytes give 32 block
                // bytes and a tail of 5.
                val blockBytes = length / 16 * 16
                if (encrypting) {
                    cipher.encryptBlocks(offset, appInfoBytes, blockBytes)
                } else {
                    cipher.decryptBlocks(offset, appInfoBytes, blockBytes)
                }
                val tailStart = offset + blockBytes
                val tailLength = length - blockBytes
                cipher.bufferedLength = tailLength
                if (tailLength > 0) {
                    System.arraycopy(appInfoBytes, tailStart, block, 0, tailLength)
                }
            }
        }
        val blocks = cipher.outputBlocks
        val cipherOutput: ByteArray
        if (encrypting) {
            // The padding value is the count of bytes added. A 5-byte tail gets 11 bytes of value
            // 11, and an empty tail gets a full block of 16s, so encrypting always adds one block.
            var position = cipher.bufferedLength
            val padding = 16 - position
            while (position < 16) {
                block[position] = padding.toByte()
                position++
            }
            cipher.encryptBlocks(0, block, 16)
            cipherOutput = ByteArray(cipher.outputLength)
            var written = 0
            // The queued output chunks are drained in order into one array sized by outputLength.
            while (!blocks.isEmpty()) {
                val chunk = blocks.removeFirst()
                System.arraycopy(chunk, 0, cipherOutput, written, chunk.size)
                written += chunk.size
            }
        } else {
            val total = cipher.outputLength
            val decrypted = ByteArray(total)
            var written = 0
            while (!blocks.isEmpty()) {
                val chunk = blocks.removeFirst()
                System.arraycopy(chunk, 0, decrypted, written, chunk.size)
                written += chunk.size
            }
            // The last decrypted byte gives the padding length; for example, 48 bytes ending in 11
            // leave 37 bytes.
            val unpaddedLength = total - (decrypted[total - 1].toInt() and 0xff)
            cipherOutput = ByteArray(unpaddedLength)
            System.arraycopy(decrypted, 0, cipherOutput, 0, unpaddedLength)
        }
        // Clearing the buffered count leaves no tail behind in the cipher.
        cipher.bufferedLength = 0

        val paramsStr =
            run {
                val sortedParams = ArrayList<Map.Entry<String, String>>()
                for (entry in queryParams.entries) {
                    sortedParams.add(entry)
                }
                // Sorting by key via EntryKeyComparator runs only when there are at least two
                // entries.
                if (sortedParams.size > 1) {
                    sortedParams.sortWith(EntryKeyComparator())
                }
                val sb = StringBuilder()
                // Only the values are joined, not the names; a=2&b=1 gives "21", and the encoded
                // body, when present, is appended after them.
                for (entry in sortedParams) {
                    sb.append(entry.value)
                }
                if (bodyBytes != null) {
                    sb.append(ByteEncoder.encode(bodyBytes))
                }
                sb.toString()
            }
        // sign is null when the request has no header with this name.
        val sign = headerMap[key]
        val resultArray = NativeSign.send(0L, 106, null) as LongArray
        NativeSign.send(resultArray[0], 122, appKey)
        NativeSign.send(resultArray[0], 123, appKeyHash)
        NativeSign.send(resultArray[0], 124, sign)
        NativeSign.send(resultArray[0], 125, pathHash)
        NativeSign.send(resultArray[0], 126, paramsStr)
        NativeSign.send(resultArray[0], 138, cipherOutput)

        // Control-flow state loop; from the initial state it reaches the reflection step and leaves.
        var state = 0
        stateLoop@ while (true) {
            when (state) {
                10239 -> break@stateLoop
                102390 -> state = 102393
                102391 -> state = 1098470
                102393 ->
                    try {
                        val player = MediaPlayer()
                        player.setDataSource(null as String?)
                        player.prepareAsync()
                    } catch (e: Exception) {
                        break@stateLoop
                    }
                109846 -> {
                    try {
                        (null as MediaCodec).release()
                    } catch (e: Exception) {
                        // ignored
                    }
                    break@stateLoop
                }
                109847 -> {}
                1098470 -> {
                    try {
                        val cls = Class.forName(null)
                        val declaredField = cls.getDeclaredField(null)
                        declaredField.isAccessible = true
                        declaredField.set(cls, "")
                    } catch (e: Exception) {
                        // ignored
                    }
                    break@stateLoop
                }
                1098475 -> {
                    try {
                        val player = MediaPlayer()
                        player.setDataSource(null as String?)
                        player.prepare()
                    } catch (e: Exception) {
                        // ignored
                    }
                    break@stateLoop
                }
                else -> state = 102391
            }
        }

        // signInfo is read after every input has been sent and before the closing 107 call.
        @Suppress("UNCHECKED_CAST")
        val signInfo = NativeSign.send(resultArray[0], 154, null) as Array<String>
        NativeSign.send(resultArray[0], 107, null)

        // The native result alternates header names and values.
        val signMap = LinkedHashMap<String, String>()
        // The array alternates name and value; for example, ["X-A","1","X-B","2"] gives two
        // headers.
        for (i in signInfo.indices step 2) {
            signMap[signInfo[i]] = signInfo[i + 1]
        }
        val builder = request.newBuilder()
        for ((name, value) in signMap) {
            // header() replaces any existing header with the same name rather than adding a second
            // one.
            builder.header(name, value)
        }
        return chain.proceed(builder.build())
    }

    // Optional encryption step; does nothing when no algorithm is given, failures are logged.
    private fun encryptIfConfigured(algorithm: String?, transformation: String?, encryptKey: Key?) {
        when (algorithm) {
            "RSA" ->
                try {
                    Cipher.getInstance(transformation).init(Cipher.ENCRYPT_MODE, encryptKey!!)
                } catch (e: Exception) {
                    Log.e("Encrypt", "encrypt error", e)
                }
            "AES" ->
                try {
                    Cipher.getInstance(transformation).init(Cipher.ENCRYPT_MODE, encryptKey!!)
                } catch (e: Exception) {
                    Log.e("Encrypt", "encrypt error", e)
                }
        }
    }
}
