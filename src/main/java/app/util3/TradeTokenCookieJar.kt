/*
 * Pulls trade_token out of a semicolon-separated result string. The cookie store methods keep
 * nothing: saving ignores its input and loading returns an empty list.
 */
package app.util3

import android.text.TextUtils
import app.component.StringUtils
import http.body.CookieStore
import http.body.RequestUrl

class TradeTokenCookieJar : CookieStore {

    companion object {
        @JvmStatic
        fun parseTradeToken(result: String?): String? {
            var tradeToken: String? = null

            // Null and empty input both give null.
            if (TextUtils.isEmpty(result)) {
                return null
            }

            val resultItems = result!!.split(";")
            for (i in resultItems.indices) {
                if (resultItems[i].startsWith("result={") && resultItems[i].endsWith("}")) {
                    // Index 8 skips the eight characters of "result={" and the end index drops the
                    // closing "}"; the rest is split into &-separated pairs.
                    val verifyResultParams = resultItems[i].substring(8, resultItems[i].length - 1).split("&")
                    for (j in verifyResultParams.indices) {
                        // The inner break stops at the first token in an item, but the outer loop
                        // goes on, so a later result={...} item overwrites an earlier token.
                        if (verifyResultParams[j].startsWith("trade_token=\"")
                            && verifyResultParams[j].endsWith("\"")) {
                            tradeToken = StringUtils.extract(1, 13, verifyResultParams[j])
                            break
                        } else if (verifyResultParams[j].startsWith("trade_token=")) {
                            // Index 12 skips "trade_token=", so "trade_token=abc" gives "abc".
                            tradeToken = verifyResultParams[j].substring(12)
                            break
                        }
                    }
                }
            }

            return tradeToken
        }
    }

    override fun saveCookies(url: RequestUrl, cookies: List<String>) {
    }

    override fun loadCookies(url: RequestUrl): List<String> {
        return emptyList()
    }
}
