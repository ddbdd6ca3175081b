/*
 * Builds the rights info query for one commodity. It sends the request's account id, or the
 * environment's account id when the request's is blank.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.RightsInfoReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.utils.EnvUtils

class RightsInfoRequest(private val request: RightsInfoReqData) :
    SubRequest("/v2/user/rights_info.json") {
    override fun createFetchRequestParams(): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            put("app_id", request.app_id)
            if (request.account_id.isBlank())
                put("account_id", EnvUtils.getAccountId())
            else
                put("account_id", request.account_id)
            // account_type always comes from EnvUtils, whether or not the account id was supplied
            // by the caller.
            put("account_type", EnvUtils.getAccountType())
            put("commodity_id", request.commodity_id)
            // The platform follows the runtime Google sub-channel: "3" when it is set, otherwise
            // "1".
            put(
                "platform",
                if (RuntimeInfo.isGoogleSubChannel()) "3" else "1"
            )
        }
    }

    override fun statisticsEvent(): String {
        return "talnenix_get_rights_info"
    }
}
