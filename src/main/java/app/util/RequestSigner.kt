/*
 * Builds a signed token and, separately, a cache key derived from a URL. sign joins k, t
 * (timestamp), r (random number) and an empty f into a query-style string. It computes HMAC-SHA1
 * over that string with sk, then appends "." and the plain string to the raw signature bytes. The
 * combined bytes are Base64-encoded and stripped of whitespace. sign returns an empty string when
 * sk is null or empty, or when any step throws.
 */
package app.util

import android.text.TextUtils
import android.util.Base64
import java.util.Random
import java.util.regex.Pattern
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class RequestSigner() {

    /**
     * This delegates entirely to UrlUtils.getFileNameFromUrl and does not use the signing helpers.
     */
    fun buildCacheKey(url: String): String{
        return com.renvozo.lib.videocache3.util.UrlUtils.getFileNameFromUrl(url)
    }
    companion object {
        private const val SPLIT_SY = "&"
        private const val SPLIT_QUANTITY_SYMBOL = "="
        private const val SPLIT_RAND_FACTOR = "."

        private const val PARAM_K = "k"
        private const val PARAM_R = "r"
        private const val PARAM_T = "t"
        private const val PARAM_F = "f"

        @JvmStatic
        fun sign(timestamp: Long, k: String?, sk: String?): String {
            // nextInt(999999999) yields 0 to 999999998. Two calls with the same timestamp
            // therefore almost always produce different strings.
            val rand_factor = Random().nextInt(999999999)
            val param_f = ""
            // For example, k="abc", timestamp=1000 and rand_factor=42 give "k=abc&t=1000&r=42&f=".
            // A null k is concatenated as the text "null".
            val param_str =
                PARAM_K + SPLIT_QUANTITY_SYMBOL + k + SPLIT_SY+PARAM_T + SPLIT_QUANTITY_SYMBOL + timestamp + SPLIT_SY + PARAM_R + SPLIT_QUANTITY_SYMBOL + rand_factor + SPLIT_SY + PARAM_F + SPLIT_QUANTITY_SYMBOL + param_f

            var token_signature: ByteArray? = null
            var trans_to_bt: ByteArray

            try {

                // Kotlin's toByteArray encodes as UTF-8. So these bytes are "." followed by the
                // same parameter text that gets signed.
                trans_to_bt = (SPLIT_RAND_FACTOR + param_str).toByteArray()
                // param_str always contains the fixed key names, so this flag is true. Whether a
                // signature exists depends on sk alone.
                val noEmptyParam = !TextUtils.isEmpty(param_str)
                //签名计算
                token_signature =
                    getSignature(noEmptyParam, param_str, sk)

                // Without a signature this throws and an empty string is returned
                val needEncodeStr = ByteArray(getSize(token_signature!!, trans_to_bt))
                // The layout is the signature bytes first (20 for HMAC-SHA1), then the dot and
                // parameters at offset signature.size. In the example above that is 20 + 21 = 41
                // bytes.
                System.arraycopy(token_signature, 0, needEncodeStr, 0, token_signature.size)
                System.arraycopy(
                    trans_to_bt,
                    0,
                    needEncodeStr,
                    token_signature.size,
                    trans_to_bt.size
                )

                //Base64编码
                val codeStr = Base64.encodeToString(needEncodeStr, Base64.DEFAULT)

                //去掉编码中空字符和换行符等字符
                val pattern = Pattern.compile("\\s*|\t|\r|\n")
                // Base64.DEFAULT wraps long output and ends with a newline. Stripping whitespace
                // leaves a single-line token.
                if (codeStr != null) {
                    val m = pattern.matcher(codeStr)
                    return m.replaceAll("")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // This is reached on any exception, including the null-pointer failure from a missing
            // signature.
            return ""
        }

        /**
         * Returns null when sk is null or empty, or when the Mac setup or computation throws. Such
         * errors are printed, not rethrown.
         */
        private fun getSignature(
            noEmptyParam: Boolean,
            param_str: String,
            sk: String?
        ): ByteArray? {
            var tokenSignature: ByteArray? = null
            if (noEmptyParam && !TextUtils.isEmpty(sk)) {
                try {
                    val mac = Mac.getInstance("HmacSHA1")
                    // The key is the UTF-8 bytes of sk, and the message is the UTF-8 bytes of
                    // param_str.
                    val spec = SecretKeySpec(sk!!.toByteArray(charset("UTF-8")), mac.algorithm)
                    mac.init(spec)
                    tokenSignature = mac.doFinal(param_str.toByteArray(charset("UTF-8")))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return tokenSignature
        }

        private fun getSize(arrOne: ByteArray, arrTwo: ByteArray): Int {
            return arrOne.size + arrTwo.size
        }

    }
}
