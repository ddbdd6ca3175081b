/*
 * Wraps one order id as the single parameter of the Google revoke call and tags the call with its
 * own statistics event name.
 */
package com.renvozo.library.talnenix.core.api

class RevokeRequest(private val orderId: String) :
    SubRequest("/v2/sub/google/revoke.json") {

    override fun createFetchRequestParams(): MutableMap<String, String> {
        return HashMap<String, String>(2).apply {
            put("orderId", orderId)
        }
    }

    override fun statisticsEvent(): String {
        return "talnenix_google_revoke"
    }
}
