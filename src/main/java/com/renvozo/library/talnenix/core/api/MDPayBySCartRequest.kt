/*
 * Builds the form parameters for a shopping-cart settlement call and tags the call with its own
 * statistics event name.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.MDPayReqData

class MDPayBySCartRequest(private val mdPayReqData: MDPayReqData) :
    SubRequest("/v1/meidou/shopping_cart/settlement.json") {
    override fun createFetchRequestParams(): MutableMap<String, String> {
        val maps = HashMap<String, String>(4).apply {
            put("app_id", mdPayReqData.appId.toString())
            put(
                "product_ids",
                mdPayReqData.productIds.joinToString(separator = ",")
            )
            put("biz_client_id", mdPayReqData.bizClientId)
        }
        return maps
    }

    override fun statisticsEvent(): String {
        return "talnenix_md_pay_by_scart"
    }
}
