/*
 * Sends a product id and a trace id to the level-up explanation endpoint as two plain parameters.
 */
package com.renvozo.library.talnenix.core.api

/**
 * @param productId 商品id
 * @param traceId client_business_trace_id
 */
class ProductLevelUpExplainRequest(private val productId: String, private val traceId: String) :
    SubRequest("/v2/product/level/up/explain.json"){
    override fun createFetchRequestParams(): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            // This key is camelCase, unlike the other keys in this package. Renaming it changes
            // the key the server receives.
            put("productId", productId)
            put("client_business_trace_id", traceId)
        }
    }

    override fun statisticsEvent(): String {
        return "talnenix_get_product_level_up_explain"
    }
}
