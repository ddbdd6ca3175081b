/*
 * Builds parameters for a Google renewal level call, copying app id, order id, product id and
 * trace id from RenewLevelReqData without any checks.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.RenewLevelReqData

class RenewLevelRequest(private val request: RenewLevelReqData) :
    SubRequest("/v2/sub/google/renew/level.json") {
    override fun createFetchRequestParams(): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            put("app_id", request.app_id)
            // The key is spelled google_order_Id with a capital I, and the receiver sees that
            // exact key.
            put("google_order_Id", request.google_order_Id)
            put("product_id", request.product_id)
            put("client_business_trace_id", request.trace_id)
        }
    }

    override fun statisticsEvent(): String {
        return "talnenix_google_renew_level"
    }
}
