/*
 * Builds the VIP-info-by-entrance query, taking account id and type together from either the
 * request or the environment. It also widens the Google uid rule for explicitly named accounts.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.VipInfoByEntranceReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.utils.EnvUtils

class VipInfoByEntranceRequest(private val request: VipInfoByEntranceReqData) :
    SubRequest("/v2/user/info_by_entrance.json") {

    override fun createFetchRequestParams(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        map["app_id"] = request.app_id
        // Blank includes whitespace only; in that case both fields come from EnvUtils and
        // request.account_type is ignored.
        if (request.account_id.isBlank()) {
            map["account_id"] = EnvUtils.getAccountId()
            map["account_type"] = EnvUtils.getAccountType()
        } else {
            map["account_id"] = request.account_id
            map["account_type"] = request.account_type
        }
        map["client_business_trace_id"] = request.trace_id
        // The platform is 3 on the Google subscription channel and 1 otherwise, whatever the
        // request holds.
        map["platform"] = if (RuntimeInfo.isGoogleSubChannel) "3" else "1"
        map["entrance_biz_code"] = request.entrance_biz_code

        return map
    }

    override fun googleSupportsRightsToUidForRequest(): Boolean {
        // Checks the request's own account_type and account_id, not the EnvUtils fallback, so a
        // blank account_id is tested as given.
        return super.googleSupportsRightsToUidForRequest() ||
                isExplicitGoogleUid(request.account_type, request.account_id)
    }

    override fun statisticsEvent(): String {
        return "talnenix_get_vip_info_by_entrance"
    }

}
