/*
 * Builds the product lookup parameters from the request's product ids and country code. The shared
 * helpers then add the supported pay channels and, when present, the Google purchase history.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.QueryProductByIdsData

internal class ListByIdsRequest(private val request: QueryProductByIdsData) : SubRequest("/v2/product/list_by_ids.json") {

    override fun statisticsEvent(): String = "talnenix_list_by_ids"

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(4)
        map["product_ids"] = request.product_ids
        map["country_code"] = request.country_code
        // Called without declared channels, unlike the entrance request, which passes its own
        // list.
        map.putClientSupportedPayChannel()
        map.putGoogleHistorySkuList()
        return map
    }
}
