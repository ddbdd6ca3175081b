/*
 * Checks whether a user may use a function. It builds the check endpoint's parameters from
 * constructor values, with the platform taken from the Google sub-channel state.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.core.config.RuntimeInfo

class FunctionUserCheckRequest(
    private val appId: String,
    private val functionCode: String,
    val count: String,
    private val traceId: String,
    private val custom_data: String,
    private val memberGroup: String = ""
) : SubRequest("/v2/function/user/check.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(9)
        map["app_id"] = appId
        //功能码
        map["function_code"] = functionCode
        //平台 1默认  3谷歌
        map["platform"] = if (RuntimeInfo.isGoogleSubChannel()) "3" else "1"
        //操作次数
        map["count"] = count
        //自定义业务数据
        map["custom_data"] = custom_data
        // custom_data and the trace id are always sent, even when empty; only member_group is
        // dropped when it is blank.
        map["client_business_trace_id"] = traceId
        if (memberGroup.isNotBlank()) {
            map["member_group"] = memberGroup
        }
        return map
    }

    override fun statisticsEvent() = "talnenix_function_user_check"
}
