/*
 * Resolves host names with InetAddress.getAllByName and turns the NullPointerException that call
 * can throw into an UnknownHostException that carries it as the cause. The companion holds static
 * helpers for result strings made of semicolon-separated key={value} parts.
 * parseResultWithFallback hands the string to parseResultString and, on any failure, returns a map
 * built from the CANCELED status instead. extractGroup returns group 2 of the first regex match.
 */
package app.util3

import androidx.compose.foundation.text.input.a_2
import app.pay.PayContext
import app.paylog.ErrorReporter
import http.body.HostLookup
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.regex.Matcher
import java.util.regex.Pattern

class HostResolver : HostLookup {

    companion object {
        /**
         * Returns "?" when nothing matches or when anything throws, for example a null input, an
         * invalid pattern or a pattern with fewer than two groups. A null regex is concatenated
         * into the literal pattern "null".
         */
        @JvmStatic
        fun extractGroup(params: String?, regex: String?): String? {
            try {
                val pattern: Pattern = Pattern.compile("" + regex + "")
                val matcher: Matcher = pattern.matcher(params)
                return if (matcher.find()) {
                    matcher.group(2)
                } else {
                    "?"
                }
            } catch (t: Throwable) {
                ExceptionLogger.logException(t)
            }

            return "?"
        }

        /**
         * The fallback map, with resultStatus, memo and an empty result, is built before parsing
         * and returned only when parsing throws. A null resultStr fails at the !! and is reported
         * under "FormatResultEx".
         */
        @JvmStatic
        fun parseResultWithFallback(ctx: PayContext?, resultStr: String?): HashMap<String, String> {
            val errorParams = com.alipay.sdk.m.j.c_2.b(com.alipay.sdk.m.j.c_2.CANCELED.b())
            val resultParams = HashMap<String, String>()
            resultParams["resultStatus"] = errorParams.b().toString()
            resultParams["memo"] = errorParams.a()
            resultParams["result"] = ""

            try {
                val param = parseResultString(resultStr!!)
                return param
            } catch (t: Throwable) {
                ErrorReporter.report(ctx, "", "FormatResultEx", t)
            }

            return resultParams
        }

        /**
         * Each part must contain "={" and a "}", otherwise a substring call throws; an empty input
         * splits into one empty part and so throws too.
         */
        @JvmStatic
        fun parseResultString(rawResult: String): HashMap<String, String> {
            // Same splitting as String.split, which drops trailing empty parts
            val resultParams = Pattern.compile(";").split(rawResult)
            val result = HashMap<String, String>()

            resultParams.forEach {
                // The key is the text before the first "={", so "memo={abc}" gives the key "memo".
                val key = it.substring(0, it.indexOf("={"))
                val delimiter = a_2.b(key, "")
                val startIndex = it.indexOf(delimiter) + delimiter.length
                // The value runs from just after the first occurrence of the delimiter to just
                // before the last "}"; a later part with the same key overwrites the earlier one.
                result[key] = it.substring(startIndex, it.lastIndexOf("}"))
            }

            return result
        }
    }

    override fun lookup(hostname: String): List<InetAddress> {
        return try {
            InetAddress.getAllByName(hostname).toList()
        } catch (localNullPointerException: NullPointerException) {
            val exception =
                UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            exception.initCause(localNullPointerException)
            throw exception
        }
    }
}
