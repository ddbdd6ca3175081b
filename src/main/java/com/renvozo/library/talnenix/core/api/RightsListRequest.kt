/*
 * Builds the paged rights list query. Platform comes from the passed channel, account id from the
 * request or the environment, and optional filters are sent only when set, with -1 marking unset
 * numbers and an empty string marking unset text.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.RightsListReqData
import com.renvozo.library.talnenix.core.utils.EnvUtils

class RightsListRequest(
    private val request: RightsListReqData,
    private val platform: TalneNixAppOptions.Channel
) :
    SubRequest("/v2/user/rights_list.json") {
    override fun createFetchRequestParams(): MutableMap<String, String> {
        return HashMap<String, String>(16).apply {
            put("app_id", request.app_id.toString())
            put("platform", if (platform == TalneNixAppOptions.Channel.DEFAULT) "1" else "3")
            // A blank account_id falls back to EnvUtils, but account_type is taken from EnvUtils
            // in both cases.
            if (request.account_id.isBlank())
                put("account_id", EnvUtils.getAccountId())
            else
                put("account_id", request.account_id)
            put("account_type", EnvUtils.getAccountType())
            if (request.type != -1) {
                put("type", request.type.toString())
            }
            // isNotEmpty lets whitespace-only merchant or category values through.
            if (request.merchant.isNotEmpty()) {
                put("merchant", request.merchant)
            }
            if (request.category.isNotEmpty()) {
                put("category", request.category)
            }
            // page and count are omitted only at -1. Any other value, including 0, is sent, so
            // page 0 with count 20 sends both keys.
            if (request.page != -1) {
                put("page", request.page.toString())
            }
            if (request.count != -1) {
                put("count", request.count.toString())
            }
        }
    }

    override fun statisticsEvent(): String {
        return "talnenix_rights_list"
    }
}
