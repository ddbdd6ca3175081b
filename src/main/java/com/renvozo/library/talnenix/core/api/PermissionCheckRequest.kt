/*
 * Builds parameters for a transaction permission check on one product. The account it checks is
 * either the explicit buyer from the request data or, when no buyer id is given, the current
 * environment's account.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.PermissionCheckReqData
import com.renvozo.library.talnenix.core.utils.EnvUtils

class PermissionCheckRequest(private val request: PermissionCheckReqData) :
    SubRequest("/v2/transaction/permission_check.json") {
    override fun createFetchRequestParams(): MutableMap<String, String> {
        val maps = HashMap<String, String>(4).apply {
            put("product_id", request.product_id)
            // A blank buyer id (empty or whitespace) means no buyer was named, so account id and
            // account type both come from the environment and buyer_type is ignored.
            if (request.buyer_id.isBlank()) {
                val accountType = EnvUtils.getAccountType()
                put(
                    "account_id",
                    if (accountType == "2") getOrResolveGid() else EnvUtils.getAccountId()
                )
                put("account_type", accountType)
            } else {
                put("account_id", request.buyer_id)
                put("account_type", request.buyer_type.toString())
            }
        }
        return maps
    }

    override fun googleSupportsRightsToUidForRequest(): Boolean {
        // Widens the parent's rule: this is true if the parent already allows it, or if the
        // explicit buyer type and id pass isExplicitGoogleUid.
        return super.googleSupportsRightsToUidForRequest() ||
                isExplicitGoogleUid(request.buyer_type.toString(), request.buyer_id)
    }

    override fun statisticsEvent(): String {
        return "talnenix_check_product"
    }
}
