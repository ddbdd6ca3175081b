/*
 * Builds the query parameters for the recharge-record endpoint from the same VirtualRecordReqData
 * shape as the consume request, with the same inclusion rules. Only app_id is unconditional, and
 * each optional field is dropped when it holds its unset value.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.VirtualRecordReqData

internal class GetMYReChargeRequest(private val virtualRecharge: VirtualRecordReqData) :
    SubRequest("/v1/virtual/account/record/recharge.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        // At most ten entries go in, which stays under the resize threshold of 12 for capacity 16.
        val map = HashMap<String, String>(16)
        map["app_id"] = virtualRecharge.app_id
        if (virtualRecharge.start_time != 0) {
            map["start_time"] = virtualRecharge.start_time.toString()
        }
        if (virtualRecharge.end_time != 0) {
            map["end_time"] = virtualRecharge.end_time.toString()
        }
        if (virtualRecharge.biz_app_id.isNotBlank()) {
            map["biz_app_id"] = virtualRecharge.biz_app_id
        }
        if (virtualRecharge.device_type.isNotBlank()) {
            map["device_type"] = virtualRecharge.device_type
        }
        // page and count are sent only when non-zero, so page 0 with count 20 sends count "20" and
        // no page key.
        if (virtualRecharge.page != 0) {
            map["page"] = virtualRecharge.page.toString()
        }
        if (virtualRecharge.count != 0) {
            map["count"] = virtualRecharge.count.toString()
        }
        // Blank account ids and entity ids are skipped rather than sent as empty values.
        if (virtualRecharge.account_id.isNotBlank()) {
            map["account_id"] = virtualRecharge.account_id
        }
        if (virtualRecharge.account_type != 0) {
            map["account_type"] = virtualRecharge.account_type.toString()
        }
        if (virtualRecharge.meidou_entity_id.isNotBlank()) {
            map["meidou_entity_id"] = virtualRecharge.meidou_entity_id
        }
        if (virtualRecharge.meiye_entity_id.isNotBlank()) {
            map["meiye_entity_id"] = virtualRecharge.meiye_entity_id
        }
        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_my_re_charge"
    }
}
