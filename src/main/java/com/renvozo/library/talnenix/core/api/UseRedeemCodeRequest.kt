/*
 * Builds the redeem-code request from the app id, code and trace id, plus a device value chosen by
 * channel.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.UseRedeemCodeReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo

/**
 * 使用兑换码
 */
class UseRedeemCodeRequest(private val request: UseRedeemCodeReqData) :
    SubRequest("/v2/promote/use_redeem_code.json") {

    override fun createFetchRequestParams(): MutableMap<String, String> {
        val map = HashMap<String, String>(8)
        map["app_id"] = request.app_id.toString()
        map["redeem_code"] = request.redeem_code
        map["client_business_trace_id"] = request.trace_id
        // This is read on every build, giving device 5 when RuntimeInfo.isGoogleSubChannel is true
        // and 2 otherwise.
        if (RuntimeInfo.isGoogleSubChannel) {
            map["device"] = "5"
        } else {
            map["device"] = "2"
        }
        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_use_redeem_code"
    }

}
