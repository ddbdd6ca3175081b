/*
 * Queries the current balance for the given app; the only parameter sent is app_id, copied
 * unchanged from the constructor.
 */
package com.renvozo.library.talnenix.core.api

/**
 * 获取当前美豆余额
 */
class GetMDBalanceRequest(private val appId: String) :
    SubRequest("/v1/meidou/account/balance.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(2)
        map["app_id"] = appId
        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_get_md_balance"
    }
}
