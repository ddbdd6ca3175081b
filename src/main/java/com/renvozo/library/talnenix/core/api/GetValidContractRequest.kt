/*
 * Builds the parameters for the valid contract query for one account and reports whether that
 * account is an explicit Google uid. Both overrides resolve the account the same way, falling back
 * to the EnvUtils values when account_id is blank. Unlike the group variant, it sends no
 * vip_group, trace id or google_id.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.GetValidContractReqData
import com.renvozo.library.talnenix.core.utils.EnvUtils

internal class GetValidContractRequest(private val request: GetValidContractReqData) : SubRequest("/v2/contract/sub/get_valid_contract.json") {

    override fun statisticsEvent(): String = "talnenix_get_valid_contract"

    /**
     * Combines the base check with isExplicitGoogleUid on the resolved account, so a
     * caller-supplied account also overrides the environment account for this decision.
     */
    override fun googleSupportsRightsToUidForRequest(): Boolean {
        val accountTypeForRequest = if (request.account_id.isBlank()) {
            EnvUtils.accountType
        } else {
            request.account_type.toString()
        }
        val accountIdForRequest = request.account_id.takeUnless { it.isBlank() } ?: EnvUtils.accountId
        return super.googleSupportsRightsToUidForRequest() || isExplicitGoogleUid(accountTypeForRequest, accountIdForRequest)
    }

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(8)
        map["app_id"] = request.app_id.toString()
        if (request.account_id.isBlank()) {
            map["account_type"] = EnvUtils.accountType
            map["account_id"] = EnvUtils.accountId
        } else {
            map["account_type"] = request.account_type.toString()
            map["account_id"] = request.account_id
        }
        // A platform of 1 stays "1", and every other value is sent as "3".
        map["platform"] = if (request.platform == 1) "1" else "3"
        return map
    }
}
