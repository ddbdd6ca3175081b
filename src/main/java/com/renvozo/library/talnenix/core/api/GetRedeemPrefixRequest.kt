/*
 * Sends only the numeric app id, as a decimal string, to the redeem prefix endpoint and labels the
 * call with its statistics event name.
 */
package com.renvozo.library.talnenix.core.api

internal class GetRedeemPrefixRequest(private val appid: Long) : SubRequest("/v2/promote/get_redeem_prefix.json") {

    override fun statisticsEvent(): String = "talnenix_get_redeem_prefix"

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(2)
        map["app_id"] = appid.toString()
        return map
    }
}
