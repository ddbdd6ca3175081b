/*
 * Builds parameters for the retention judge call from app, contract, pay channel and AB code
 * strings. All four are sent as given, even when empty.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.RetentionJudgeReqData

class RetentionJudgeRequest(private val request: RetentionJudgeReqData) :
    SubRequest("/v2/promote/retention/judge.json") {
    override fun createFetchRequestParams(): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            put("app_id", request.app_id)
            put("contract_id", request.contract_id)
            put("pay_channel", request.pay_channel)
            // ab_codes is the only field this request sends beyond those RetentionReceiveRequest
            // sends from the same data class.
            put("ab_codes", request.ab_codes)
        }
    }

    override fun statisticsEvent(): String {
        return "talnenix_retention_judge"
    }
}
