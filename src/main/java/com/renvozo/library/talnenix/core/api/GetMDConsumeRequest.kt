/*
 * Builds the paged consume-log query: app_id is always sent, while count, cursor and the two
 * entity ids from VirtualCurrencyBalanceReqData are added only when present.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.VirtualCurrencyBalanceReqData

/**
 * 获取行为记录
 */
class GetMDConsumeRequest(
    private val appId: String,
    private val count: Int? = null,
    private val cursor: String? = null,
    private val reqData: VirtualCurrencyBalanceReqData
) :
    SubRequest("/v1/meidou/account/consume/log.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(2)
        map["app_id"] = appId

        // A null count, or a null or empty cursor, leaves that key out. cursor is checked with
        // isNotEmpty, so a whitespace-only cursor is still sent, while the entity ids below use
        // isNotBlank.
        if (count != null) {
            map["count"] = count.toString()
        }
        if (cursor != null && cursor.isNotEmpty()) {
            map["cursor"] = cursor
        }

        if (reqData.meidou_entity_id.isNotBlank()) {
            map["meidou_entity_id"] = reqData.meidou_entity_id
        }

        if (reqData.meiye_entity_id.isNotBlank()) {
            map["meiye_entity_id"] = reqData.meiye_entity_id
        }

        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_md_consume"
    }
}
