/*
 * Provides three unrelated helpers. One sets a private flag on an OkHttpClient by reflection.
 * Another builds a slash-separated User-Agent from the client name, the app version, the device
 * maker and model, the OS release and a language. The third hashes a byte array with a fixed seed
 * and reports whether the 64-bit result equals one of seven stored values. None of them shares
 * state: each call works only from its arguments, the Build fields and the application context.
 */
package app.security

import android.content.Context
import android.os.Build
import android.text.TextUtils
import appcontext.AppContextHolder
import app.upload.DeviceNameHelper
import app.upload.MiscUtils
import app.verify.ByteVerifier
import com.renvozo.konnect.core.io.readLongLe
import okhttp3.OkHttpClient
import java.util.Locale

class UserAgentHelper : ByteVerifier {
    companion object {
        @JvmStatic
        fun disableHubbleTimeout(client: OkHttpClient?) {
            if (client == null) return
            // Any failure, such as a missing field or denied access, is caught and printed. The
            // client is then left unchanged and the caller never sees an exception.
            try {
                val field =
                    OkHttpClient::class.java.getDeclaredField("ignoreHubbleTimeout")
                field.isAccessible = true
                field.setBoolean(client, true)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        /**
         * Builds a User-Agent of the form client/versionName/device/osVersion/lang.
         * @param client client name, written in upper case
         * @param lang language
         */
        @JvmStatic
        fun buildUserAgent(client: String, lang: String): String {
            // Starts empty, so a failed package lookup gives an empty version segment instead of
            // an exception.
            fun getAppVersion(context: Context): String? {
                var version: String? = ""
                try {
                    version = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName
                } catch (e: Exception) {
                }
                return version
            }

            // Locale.ENGLISH makes the upper-casing the same on every device locale. The parts are
            // joined with plain slashes and nothing is escaped.
            return client.uppercase(Locale.ENGLISH) + "/" +
                    getAppVersion(AppContextHolder.context) + "/" +
                    MiscUtils.stripControlChars(
                        buildString {
                            val model = Build.MODEL.trim()
                            // The manufacturer is tried first, and the brand only when that result
                            // is null or empty. A non-null name gets a trailing hyphen, so name N
                            // and model M give "N-M", while a null name leaves just "M".
                            var name = DeviceNameHelper.resolve(Build.MANUFACTURER.trim(), model)
                            if (TextUtils.isEmpty(name)) {
                                name = DeviceNameHelper.resolve(Build.BRAND.trim(), model)
                            }
                            if (name == null) {
                                name = ""
                            } else {
                                name += "-"
                            }
                            append(name)
                            append(model)
                        }
                    ) +
                    "/" +
                    (Build.VERSION.RELEASE?.let { MiscUtils.stripControlChars(it.trim()) }
                        ?: "") + "/" +
                    lang
        }
    }

    override fun matchesKnownSignature(certificates: ByteArray): Boolean {
        // Seeded 128-bit Murmur-style hash of the bytes; the result is compared with known values.
        val size = certificates.size
        var h2 = 567234993L and 0xffffffffL
        // Clearing the low four bits rounds the size down to a multiple of 16. For example, 37
        // bytes give blockEnd 32, and below, tail 5.
        val blockEnd = size and 15.inv()
        var h1 = h2
        var offset = 0
        while (offset < blockEnd) {
            val k1 = readLongLe(offset, certificates)
            val k2 = readLongLe(offset + 8, certificates)
            // Each round rotates and multiplies one little-endian long into h1, then adds h2. The
            // h2 update uses the new h1, so these two statements must stay in this order.
            h1 = ((h1 xor ((k1 * -8663945395140668459L).rotateLeft(31) * 5545529020109919103L)).rotateLeft(27) + h2) *
                    5L + 1390208809L
            h2 = ((h2 xor ((k2 * 5545529020109919103L).rotateLeft(33) * -8663945395140668459L)).rotateLeft(31) + h1) *
                    5L + 944331445L
            offset += 16
        }

        // Remaining bytes, each step also running for every shorter tail length
        var k = 0L
        val tail = size and 15
        if (tail >= 15) k = (certificates[blockEnd + 14].toLong() and 0xffL) shl 48
        if (tail >= 14) k = k or ((certificates[blockEnd + 13].toLong() and 0xffL) shl 40)
        if (tail >= 13) k = k or ((certificates[blockEnd + 12].toLong() and 0xffL) shl 32)
        if (tail >= 12) k = k or ((certificates[blockEnd + 11].toLong() and 0xffL) shl 24)
        if (tail >= 11) k = k or ((certificates[blockEnd + 10].toLong() and 0xffL) shl 16)
        if (tail >= 10) k = k or ((certificates[blockEnd + 9].toLong() and 0xffL) shl 8)
        // Tail bytes 8 to 14 build a second long that is mixed into h2 only when more than 8 bytes
        // remain. With tail 5 this whole upper part is skipped.
        if (tail >= 9) {
            h2 = h2 xor (((k or (certificates[blockEnd + 8].toLong() and 0xffL)) * 5545529020109919103L).rotateLeft(33) *
                    -8663945395140668459L)
        }
        // Byte 7 assigns k afresh instead of or-ing into it. Its sign extension is harmless
        // because the shift by 56 pushes those bits out.
        if (tail >= 8) k = certificates[blockEnd + 7].toLong() shl 56
        if (tail >= 7) k = k or ((certificates[blockEnd + 6].toLong() and 0xffL) shl 48)
        if (tail >= 6) k = k or ((certificates[blockEnd + 5].toLong() and 0xffL) shl 40)
        if (tail >= 5) k = k or ((certificates[blockEnd + 4].toLong() and 0xffL) shl 32)
        if (tail >= 4) k = k or ((certificates[blockEnd + 3].toLong() and 0xffL) shl 24)
        if (tail >= 3) k = k or ((certificates[blockEnd + 2].toLong() and 0xffL) shl 16)
        if (tail >= 2) k = k or ((certificates[blockEnd + 1].toLong() and 0xffL) shl 8)
        if (tail >= 1) {
            h1 = h1 xor (((k or (certificates[blockEnd].toLong() and 0xffL)) * -8663945395140668459L).rotateLeft(31) *
                    5545529020109919103L)
        }

        // Folding in the length separates inputs that differ only by trailing zero bytes, since
        // zero bytes add nothing to k. Each f step is a shift-xor-multiply avalanche on one half,
        // and the result is f1 plus twice f2, wrapping as Long arithmetic does.
        val length = size.toLong()
        val h2Len = length xor h2
        val h1Mixed = (h1 xor length) + h2Len
        val h2Mixed = h2Len + h1Mixed
        val f1a = ((h1Mixed ushr 33) xor h1Mixed) * -49064778989728563L
        val f1b = (f1a xor (f1a ushr 33)) * -4265267296055464877L
        val f2a = (h2Mixed xor (h2Mixed ushr 33)) * -49064778989728563L
        val f2b = (f2a xor (f2a ushr 33)) * -4265267296055464877L
        val f2 = f2b xor (f2b ushr 33)
        val hash = (f1b xor (f1b ushr 33)) + f2 + f2

        val knownHashes = longArrayOf(
            2552005312821224733L, 7410987211345342428L, -1907017254516811075L, 5826225212908682292L,
            -6554450354752283179L, 8881474302001351314L, 2924743860982388770L
        )
        for (known in knownHashes) {
            if (known == hash) {
                return true
            }
        }
        return false
    }
}
