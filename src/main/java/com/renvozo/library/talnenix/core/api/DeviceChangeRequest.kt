/*
 * Reports Google purchase tokens after a device change. The tokens and app id come from the
 * request data, and the account type and id come from EnvUtils.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.GetTransactionIdReqData
import com.renvozo.library.talnenix.core.utils.EnvUtils

class DeviceChangeRequest(private val reqData: GetTransactionIdReqData) :
    SubRequest("/v2/sub/google/device_change.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(4)
        map["purchase_tokens"] = reqData.purchase_tokens
        map["app_id"] = reqData.app_id.toString()
        map["account_id"] = EnvUtils.getAccountId()
        map["account_type"] = EnvUtils.getAccountType()
        // The request's trace id is sent under client_business_trace_id, the same key the sibling
        // requests use.
        map["client_business_trace_id"] = reqData.trace_id

        return map
    }

    override fun statisticsEvent() = "talnenix_device_change"
}
