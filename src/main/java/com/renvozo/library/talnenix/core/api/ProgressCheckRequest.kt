/*
 * Builds parameters for polling a transaction's progress, identified by its type, its id and the
 * caller's business trace id. All three parameters are always sent.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.ProgressCheckReqData

class ProgressCheckRequest(private val request: ProgressCheckReqData) :
    SubRequest("/v2/transaction/progress_check.json") {
    override fun createFetchRequestParams(): MutableMap<String, String> {
        return HashMap<String, String>(4).apply {
            // transaction_type is converted with toString, while the other two fields pass through
            // as strings.
            put("transaction_type", request.transaction_type.toString())
            put("transaction_id", request.transaction_id)
            put("client_business_trace_id", request.trace_id)
        }
    }

    override fun statisticsEvent(): String {
        return "talnenix_check_status"
    }
}
