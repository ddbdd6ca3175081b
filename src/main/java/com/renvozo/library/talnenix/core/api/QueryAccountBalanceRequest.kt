/*
 * Builds the virtual account balance query. The app id always comes from RuntimeInfo's default app
 * id rather than from the request data, and each entity id is sent only when it is non-blank.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.VirtualCurrencyBalanceReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo

/**
 * 查询美豆、美业的账户余额
 */
class QueryAccountBalanceRequest(
    val traceId: String,
    val reqData: VirtualCurrencyBalanceReqData
) : SubRequest("/v1/virtual/account/balance/query_detail.json") {
    override fun createFetchRequestParams(): MutableMap<String, String> {
        return HashMap<String, String>(4).apply {
            put("app_id", RuntimeInfo.getDefaultAppId())
            // Blank entity ids are dropped, so a request with both ids blank sends only app_id and
            // client_business_trace_id.
            if (reqData.meidou_entity_id.isNotBlank()) {
                put("meidou_entity_id", reqData.meidou_entity_id)
            }
            if (reqData.meiye_entity_id.isNotBlank()) {
                put("meiye_entity_id", reqData.meiye_entity_id)
            }
            put("client_business_trace_id", traceId)
        }
    }

    override fun statisticsEvent(): String {
        return "talnenix_query_account_balance"
    }
}
