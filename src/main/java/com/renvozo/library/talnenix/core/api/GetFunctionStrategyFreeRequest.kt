/*
 * Builds parameters for the function free-strategy query from constructor values; platform is 3 on
 * the Google sub-channel and 1 otherwise.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.core.config.RuntimeInfo

class GetFunctionStrategyFreeRequest(
    private val appId: String,
    private val functionCode: String,
    val count: String,
    private val queryGroup: String,
    private val traceId: String,
    private val customData: String,
    private val memberGroup: String = "",
) : SubRequest("/v2/function/strategy/free.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(9)
        map["app_id"] = appId
        map["function_code"] = functionCode
        map["platform"] = if (RuntimeInfo.isGoogleSubChannel) "3" else "1"
        map["count"] = count
        map["query_group"] = queryGroup
        // Sent under the key customData and included even when blank, whereas memberGroup below is
        // added only when non-blank.
        map["customData"] = customData
        map["client_business_trace_id"] = traceId

        if (memberGroup.isNotBlank()) {
            map["member_group"] = memberGroup
        }
        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_get_function_strategy_free"
    }
}
