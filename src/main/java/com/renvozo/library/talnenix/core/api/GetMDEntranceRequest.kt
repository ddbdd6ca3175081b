/*
 * Builds parameters for entrance products selected by business code. It sends the app, biz code,
 * platform, trace id and verify_user_promotion as text. Pay channels and Google history SKUs are
 * added through the base helpers.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.MDEntranceReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo

class GetMDEntranceRequest(val request: MDEntranceReqData) :
    SubRequest("/v1/meidou/entrance/products_by_biz_code.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(8)

        map["app_id"] = request.app_id.toString()
        map["entrance_biz_code"] = request.entranceBizCode
        map["platform"] = if (RuntimeInfo.isGoogleSubChannel) "3" else "1"
        map.putClientSupportedPayChannel()
        map["verify_user_promotion"] = request.verifyUserPromotion.toString()
        map["client_business_trace_id"] = request.traceId

        //历史已支付订单
        putGoogleHistorySkuList(map)

        // Both flags are sent only when they differ from 1; a value of 1 leaves the key out of the
        // query.
        if (request.countdown_flag != 1) {
            map["countdown_flag"] = request.countdown_flag.toString()
        }

        if (request.user_layer_flag != 1) {
            map["user_layer_flag"] = request.user_layer_flag.toString()
        }

        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_md_entrance_by_biz_code"
    }
}
