/*
 * Builds the parameters for the marketing module endpoint from a GetMarketingModuleReqData, with a
 * flag that decides whether the requested VIP type is forwarded.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.GetMarketingModuleReqData

internal class GetMarketingModuleDataRequest @JvmOverloads constructor(
    private val request: GetMarketingModuleReqData,
    private val forceAppointVipType: Boolean = false
) : SubRequest("/v2/entrance/marketing/get_marketing_module.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(4)
        map["entrance_biz_code"] = request.entrance_biz_code
        map["app_id"] = request.app_id
        map["vip_group"] = request.vip_group
        // -1 marks an unset type. With the flag on, a type of 2 sends "2"; with the flag off, no
        // type is ever sent.
        if (forceAppointVipType && request.appoint_vip_type != -1) {
            map["appoint_vip_type"] = request.appoint_vip_type.toString()
        }
        map["client_business_trace_id"] = request.trace_id
        return map
    }

    override fun statisticsEvent(): String = "talnenix_get_marketing_module"
}
