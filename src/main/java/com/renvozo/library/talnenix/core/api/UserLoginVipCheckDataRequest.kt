/*
 * Builds the login VIP check request, always sending platform 3 and use_token_check true alongside
 * four token fields copied straight from the request.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.LoginVipCheckReqData

class UserLoginVipCheckDataRequest(private val request: LoginVipCheckReqData) :
    SubRequest("/v2/user/login_vip_check.json") {

    override fun createFetchRequestParams(): MutableMap<String, String> {
        val map = HashMap<String, String>(8)
        map["app_id"] = request.app_id
        map["platform"] = "3"
        map["use_token_check"] = "true"
        // Each token field is sent as given, even when empty, so all four keys are always present.
        map["auto_renew_tokens"] = request.auto_renew_tokens
        map["non_renew_tokens"] = request.non_renew_tokens
        map["non_consume_tokens"] = request.non_consume_tokens
        map["consume_tokens"] = request.consume_tokens

        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_user_login_vip_check"
    }
}
