/*
 * Builds the parameters for the gid lookup from the same GetTransactionIdReqData shape that the
 * transaction id request uses. It sends the purchase tokens, app id and trace id.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.GetTransactionIdReqData
import okhttp3.Request

internal class GidsRequest(private val reqData: GetTransactionIdReqData) : SubRequest("/v2/sub/google/get_gid.json") {

    override fun statisticsEvent(): String {
        return "talnenix_get_gids"
    }

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(4)
        map["purchase_tokens"] = reqData.purchase_tokens
        map["app_id"] = reqData.app_id.toString()
        map["client_business_trace_id"] = reqData.trace_id
        return map
    }

    /**
     * This override only delegates to the base implementation, so it adds no headers beyond the
     * base ones.
     */
    override fun setCommonRequestHeaders(requestBuilder: Request.Builder) {
        super.setCommonRequestHeaders(requestBuilder)
    }
}
