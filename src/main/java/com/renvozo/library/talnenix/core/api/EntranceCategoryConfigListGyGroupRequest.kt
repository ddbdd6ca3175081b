/*
 * Builds the parameters for fetching entrance category configs by group code. The app id and trace
 * id are copied straight from the request bean.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupReqData

internal class EntranceCategoryConfigListGyGroupRequest(private val request: EntranceCategoryConfigListByGroupReqData) :
    SubRequest("/v2/entrance/entrance_category_config_list_by_group.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(8)

        map["category_group_code"] = request.category_group_code
        map["app_id"] = request.app_id
        map["client_business_trace_id"] = request.trace_id
        // default_selected_list is added only when it has at least one non-whitespace character.
        if (!request.default_selected_list.isBlank()) {
            map["default_selected_list"] = request.default_selected_list
        }
        return map
    }

    override fun statisticsEvent() = "talnenix_entrance_category_config_list_by_group"

}
