/*
 * Supplies the query parameters for a grouped entrance banner lookup: four fields are copied from
 * EntranceBannerListByGroupReqData, app_id and material_partition_type are converted with
 * toString, and the trace id is sent as client_business_trace_id.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.EntranceBannerListByGroupReqData

/**
 * 入口获取纯广告接口
 */
class GetEntranceBannerListByGroupRequest(private val request: EntranceBannerListByGroupReqData) :
    SubRequest("/v2/entrance/entrance_banner_list_by_group.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(8)
        map["category_group_code"] = request.category_group_code
        map["app_id"] = request.app_id.toString()
        map["client_business_trace_id"] = request.trace_id
        map["material_partition_type"] = request.material_partition_type.toString()
        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_get_entrance_banner_list_by_group"
    }
}
