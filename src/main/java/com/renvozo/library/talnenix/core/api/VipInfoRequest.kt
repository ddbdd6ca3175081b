/*
 * Sends the app and commodity ids with the environment account type. The account id falls back to
 * EnvUtils when the request leaves it blank.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.VipInfoReqData
import com.renvozo.library.talnenix.core.utils.EnvUtils

/**
 * 获取订阅用户的会员信息
 */
class VipInfoRequest(private val request: VipInfoReqData) :
    SubRequest("/v2/user/vip_info.json") {

    override fun createFetchRequestParams(): MutableMap<String, String> {
        val map = HashMap<String, String>(8)
        map["app_id"] = request.app_id.toString()
        map["commodity_id"] = request.commodity_id.toString()
        map["account_type"] = EnvUtils.getAccountType()

        // Blank means empty or whitespace; for example, "  " is replaced by
        // EnvUtils.getAccountId().
        if (request.account_id.isBlank()) {
            map["account_id"] = EnvUtils.getAccountId()
        } else {
            map["account_id"] = request.account_id
        }

        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_get_vip_info"
    }
}
