/*
 * Builds the lookup of products by third-party ids. Ids and trace id are always sent, while app
 * id, platform and country code are sent only when set; the platform number also steers the
 * default pay channel list.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.ListByThirdIdsReqData

class SubListByThirdRequest(private val request: ListByThirdIdsReqData) :
    SubRequest("/v2/product/list_by_third_ids.json") {
    override fun createFetchRequestParams(): MutableMap<String, String> {
        return HashMap<String, String>(8).apply {
            put(
                "third_product_ids",
                request.third_product_ids
            )
            put("client_business_trace_id", request.trace_id)
            // app_id is a Long, so its unset marker is -1L.
            if (request.app_id != -1L) {
                put("app_id", request.app_id.toString())
            }
            if (request.platform != -1) {
                put("platform", request.platform.toString())
            }
            if (request.country_code.isNotEmpty()) {
                put("country_code", request.country_code)
            }
            // Only platform 3 counts as Google here. A platform of -1 or any other value gets the
            // non-Google defaults, unless the runtime sub-channel is Google.
            putClientSupportedPayChannel(request.platform == 3)
        }
    }

    override fun statisticsEvent(): String {
        return "talnenix_list_by_third_ids"
    }
}
