/*
 * Builds parameters for products looked up by function code at the entrance. It sets fixed fields
 * and a platform value taken from RuntimeInfo.isGoogleSubChannel. Client-supported pay channels
 * and Google history SKUs are added through base helpers, and optional fields come last.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.EntranceProductByFunctionReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo

/**
 * 入口获取商品的接口
 */
class GetEntranceProductsByFunctionRequest(val request: EntranceProductByFunctionReqData) :
    SubRequest("/v2/entrance/products_by_function.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(9)

        map["app_id"] = request.app_id.toString()
        map["function_code"] = request.functionCode
        map["platform"] = if (RuntimeInfo.isGoogleSubChannel) "3" else "1"
        map["count"] = request.count
        map["client_business_trace_id"] = request.traceId
        map.putClientSupportedPayChannel()

        //新增会员组 tab
        if (request.member_group.isNotBlank()) {
            map["member_group"] = request.member_group
        }
        //历史已支付订单
        putGoogleHistorySkuList(map)

        // countdown_flag and user_layer_flag are sent only when not 1: a value of 0 or 2 is sent,
        // while 1 leaves the key out.
        if (request.countdown_flag != 1) {
            map["countdown_flag"] = request.countdown_flag.toString()
        }

        if (request.user_layer_flag != 1) {
            map["user_layer_flag"] = request.user_layer_flag.toString()
        }

        // custom_data is left out when blank.
        if (request.custom_data.isNotBlank()) {
            map["custom_data"] = request.custom_data
        }

        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_entrance_products_by_function"
    }
}
