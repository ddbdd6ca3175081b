/*
 * Fetches all valid subscription contracts for a vip group, taking the account either from the
 * request or from EnvUtils. googleSupportsRightsToUidForRequest repeats the same choice, so the
 * sent parameters and that check see the same account.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.GetValidContractByGroupReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.utils.EnvUtils

class GetAllValidContractRequest(private val request: GetValidContractByGroupReqData) :
    SubRequest("/v2/contract/sub/get_all_valid_contract.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(8)
        map["app_id"] = request.app_id.toString()

        // A blank account_id switches both account_type and account_id to EnvUtils, so the pair
        // always comes from a single source.
        if (request.account_id.isBlank()){
            map["account_type"] = EnvUtils.getAccountType()
            map["account_id"] = EnvUtils.getAccountId()
        }else{
            map["account_type"] = request.account_type.toString()
            map["account_id"] = request.account_id
        }
        map["vip_group"] = request.vip_group
        map["client_business_trace_id"] = request.trace_id
        // google_id is optional and is added only when it is non-empty.
        if (request.google_id.isNotEmpty()) {
            map["google_id"] = request.google_id
        }
        map["platform"] = if (RuntimeInfo.isGoogleSubChannel()) "3" else "1"

        return map
    }

    /**
     * Returns true when the base rule already allows it, or when isExplicitGoogleUid accepts the
     * account type and id resolved the same way as in createFetchRequestParams.
     */
    override fun googleSupportsRightsToUidForRequest(): Boolean {
        val accountType = if (request.account_id.isBlank()) EnvUtils.getAccountType() else request.account_type.toString()
        val account_id = request.account_id
        val accountId = if (!account_id.isBlank()) account_id else EnvUtils.getAccountId()
        return super.googleSupportsRightsToUidForRequest() || isExplicitGoogleUid(
            accountType,
            accountId
        )
    }

    override fun statisticsEvent() = "talnenix_get_all_valid_contract"

}
