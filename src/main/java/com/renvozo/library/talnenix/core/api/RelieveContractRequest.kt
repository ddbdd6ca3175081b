/*
 * Builds parameters to end a subscription contract. The two account fields come either from the
 * caller or, as a pair, from the environment.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.core.utils.EnvUtils

class RelieveContractRequest(
    private val contractId: String,
    private val account_id: String,
    private val account_type: Int,
    private val traceId: String,
) : SubRequest("/v2/contract/sub/relieve_contract.json"){
    override fun createFetchRequestParams(): MutableMap<String, String> {
        return HashMap<String, String>(8).apply {
            // One blank check decides both account fields. A blank account_id therefore discards
            // the passed account_type as well, and both values come from EnvUtils, so type and id
            // always share one source.
            val isAccountIdBlank = account_id.isBlank()
            put("contract_id", contractId)
            put(
                "account_type",
                if (isAccountIdBlank) EnvUtils.getAccountType() else account_type.toString()
            )
            put("account_id", if (isAccountIdBlank) EnvUtils.getAccountId() else account_id)
            put("client_business_trace_id", traceId)
        }
    }

    override fun statisticsEvent(): String {
        return "talnenix_relieve_contract"
    }
}
