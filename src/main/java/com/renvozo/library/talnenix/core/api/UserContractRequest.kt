/*
 * Builds the user-contract query parameters, using the environment account id when the request has
 * none.
 */
package com.renvozo.library.talnenix.core.api

import android.text.TextUtils
import com.renvozo.library.talnenix.bean.UserContractReqData
import com.renvozo.library.talnenix.core.utils.EnvUtils

class UserContractRequest(private val request: UserContractReqData) :
    SubRequest("/v2/sub/user/contract.json") {

    override fun createFetchRequestParams(): MutableMap<String, String> {
        val map = HashMap<String, String>(8)
        map["app_id"] = request.app_id.toString()
        if (request.account_id.isBlank()) {
            map["account_id"] = EnvUtils.getAccountId()
        } else {
            map["account_id"] = request.account_id
        }
        // Always taken from EnvUtils, even when account_id comes from the request.
        map["account_type"] = EnvUtils.getAccountType()
        // Any platform other than 1, such as 0 or 2, is sent as 3.
        map["platform"] = if (request.platform == 1) "1" else "3"
        // google_id 非空时才上传
        if (!TextUtils.isEmpty(request.google_id)) {
            map["google_id"] = request.google_id
        }
        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_user_contract"
    }

}
