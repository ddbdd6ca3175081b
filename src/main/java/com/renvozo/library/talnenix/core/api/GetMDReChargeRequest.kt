/*
 * Builds the paged recharge-log query: app_id is always sent, count only when non-null, and cursor
 * only when non-null and non-empty.
 */
package com.renvozo.library.talnenix.core.api

/**
 * 获取充值记录
 */
class GetMDReChargeRequest(
    private val appId: String,
    private val count: Int? = null,
    private val cursor: String? = null
) :
    SubRequest("/v1/meidou/account/recharge/log.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(2)
        map["app_id"] = appId
        if (count != null) {
            map["count"] = count.toString()
        }
        // The null check smart-casts the private val cursor, so isNotEmpty can run on it directly.
        if (cursor != null && cursor.isNotEmpty()) {
            map["cursor"] = cursor
        }
        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_md_re_charge"
    }
}
