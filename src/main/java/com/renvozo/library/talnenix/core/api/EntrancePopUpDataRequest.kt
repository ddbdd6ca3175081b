/*
 * Builds the parameters for fetching pop-ups by code. Platform and business_flag are derived from
 * the Google sub-channel state in RuntimeInfo.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.core.config.RuntimeInfo

class EntrancePopUpDataRequest(private val appId: String, private val code: String) :
    SubRequest("/v2/entrance/pop_ups.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", appId)
            //平台 1默认  3谷歌
            put("platform", if (RuntimeInfo.isGoogleSubChannel()) "3" else "1")
            // 业务类型  0：默认 1：谷歌订阅
            put("business_flag", if (RuntimeInfo.isGoogleSubChannel()) "1" else "0")

            // putGoogleHistorySkuList writes into this same map, so its keys are sent along with
            // the others.
            putGoogleHistorySkuList(this)
            //弹窗的code
            put("pop_ups_code", code)
        }
    }

    override fun statisticsEvent(): String {
        return "talnenix_entrance_popup"
    }
}
