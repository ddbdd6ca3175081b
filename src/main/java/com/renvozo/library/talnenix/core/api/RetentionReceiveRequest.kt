/*
 * Builds the retention receive call from the same RetentionJudgeReqData as the judge request,
 * sending app id, contract id and pay channel.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.RetentionJudgeReqData

class RetentionReceiveRequest(private val request: RetentionJudgeReqData) :
    SubRequest("/v2/promote/retention/receive.json") {
    override fun createFetchRequestParams(): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            put("app_id", request.app_id)
            put("contract_id", request.contract_id)
            // The ab_codes field in the data is not sent by this request.
            put("pay_channel", request.pay_channel)
        }
    }

    override fun statisticsEvent(): String {
        return "talnenix_retention_receive"
    }
}
