/*
 * Builds the parameters for the Google transaction id lookup. The purchase tokens string and trace
 * id are forwarded unchanged, and the app id is converted to text.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.GetTransactionIdReqData

internal class GetTranIdRequest(private val request: GetTransactionIdReqData) : SubRequest("/v2/sub/google/get_transaction_id.json") {

    override fun statisticsEvent(): String {
        return "talnenix_get_transaction_id"
    }

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(4)
        map["app_id"] = request.app_id.toString()
        map["purchase_tokens"] = request.purchase_tokens
        map["client_business_trace_id"] = request.trace_id
        return map
    }


}
