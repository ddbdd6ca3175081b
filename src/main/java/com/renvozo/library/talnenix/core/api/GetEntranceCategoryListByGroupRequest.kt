/*
 * Builds parameters for the grouped entrance category list. The group, app and trace fields are
 * always sent, and platform and business flags are chosen by RuntimeInfo.isGoogleSubChannel. The
 * Google history SKU list is added through the base helper, followed by optional default-selection
 * fields.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.EntranceCategoryListByGroupReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo

/**
 * 入口获取订阅分组
 */
class GetEntranceCategoryListByGroupRequest(private val request: EntranceCategoryListByGroupReqData) :
    SubRequest("/v2/entrance/entrance_category_list_by_group.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(8)
        map["category_group_code"] = request.category_group_code
        map["app_id"] = request.app_id.toString()
        map["client_business_trace_id"] = request.trace_id
        // The Google sub-channel sends platform 3 with business_flag 1; otherwise it sends
        // platform 1 with business_flag 0.
        map["platform"] = if (RuntimeInfo.isGoogleSubChannel) "3" else "1"
        map["business_flag"] = if (RuntimeInfo.isGoogleSubChannel) "1" else "0"
        putGoogleHistorySkuList(map)

        // Each default-selection string is sent only when non-blank. select_index is sent only
        // when it is zero or greater, so an index of -1 leaves it out.
        if (request.default_selected_list.isNotBlank()) {
            map["default_selected_list"] = request.default_selected_list
        }
        if (request.default_selected_tab_code.isNotBlank()) {
            map["default_selected_tab_code"] = request.default_selected_tab_code
        }
        if (request.default_selected_product_id.isNotBlank()) {
            map["default_selected_product_id"] = request.default_selected_product_id
        }
        if (request.select_index >= 0) {
            map["select_index"] = request.select_index.toString()
        }
        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_get_entrance_category_list_by_group"
    }
}
