/*
 * Consumes a count of a function for the user on the consume endpoint. It sends the same keys as
 * the check request, plus message_id.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.core.config.RuntimeInfo

class FunctionUserConsumeRequest(
    private val appId: String,
    private val functionCode: String,
    val count: String,
    private val messageId: String,
    private val traceId: String,
    private val customData: String,
    private val memberGroup: String = ""
) : SubRequest("/v2/function/user/consume.json"){

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(9)
        map["app_id"] = appId
        //功能码
        map["function_code"] = functionCode
        //平台 1默认  3谷歌
        map["platform"] = if (RuntimeInfo.isGoogleSubChannel()) "3" else "1"
        //操作次数
        map["count"] = count
        //消息id
        map["message_id"] = messageId
        //自定义参数
        map["custom_data"] = customData
        // Every key except member_group is put even when empty; member_group is omitted when it is
        // blank, as in the check request.
        map["client_business_trace_id"] = traceId
        if (memberGroup.isNotBlank()) {
            map["member_group"] = memberGroup
        }
        return map
    }

    override fun statisticsEvent() = "talnenix_function_user_consume"
}
