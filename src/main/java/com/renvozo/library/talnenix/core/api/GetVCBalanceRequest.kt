/*
 * Builds the parameters for the virtual account balance endpoint. The app id and trace id come
 * from separate constructor arguments, and the two entity ids come from the request data.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.VirtualCurrencyBalanceReqData

internal class GetVCBalanceRequest(
    private val appId: String,
    private val traceId: String,
    private val reqData: VirtualCurrencyBalanceReqData
) : SubRequest("/v1/virtual/account/balance.json") {
    override fun statisticsEvent(): String {
        return "talnenix_get_vc_balance"
    }

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(2)
        map["app_id"] = appId
        // Both entity ids are sent even when empty, unlike the record requests, which drop blank
        // ones.
        map["meidou_entity_id"] = reqData.meidou_entity_id
        map["meiye_entity_id"] = reqData.meiye_entity_id
        map["client_business_trace_id"] = traceId
        return map
    }

}
