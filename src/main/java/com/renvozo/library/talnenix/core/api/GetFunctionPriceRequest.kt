/*
 * Builds parameters for the function price query. Unlike the sibling requests, app_id comes from
 * RuntimeInfo.defaultAppId rather than from the request data. The country code and gid are
 * resolved through fallbacks in private helpers, and four optional fields are then added when
 * non-blank.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.FunctionPriceReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.utils.SystemUtils

/**
 * 获取商品的接口
 */
class GetFunctionPriceRequest(private val request: FunctionPriceReqData) :
    SubRequest("/v2/function/price/get") {

    /**
     * Prefers the Google account country held in RuntimeInfo; when that is blank, it falls back to
     * SystemUtils.getCountryCode().
     */
    private fun resolveCountryCode(): String {
        return when {
            RuntimeInfo.googleAccountCountry.isNotBlank() -> {
                RuntimeInfo.googleAccountCountry
            }
            else -> {
                SystemUtils.getCountryCode()
            }
        }
    }

    /**
     * Returns RuntimeInfo.gid if it is non-blank, else the gid from getProfileIdGid() if that is
     * non-blank, else null, in which case no gid parameter is sent.
     */
    private fun resolveGid(): String? {
        if (RuntimeInfo.gid.isNotBlank()) {
            return RuntimeInfo.gid
        }
        val profileIdGid = getProfileIdGid()
        return when {
            profileIdGid.isNotBlank() -> {
                profileIdGid
            }
            else -> {
                null
            }
        }
    }

    /**
     * Returns 3 for the Google sub-channel and 1 otherwise, the same platform values the entrance
     * requests send.
     */
    private fun resolvePlatform(): Int {
        return if (RuntimeInfo.isGoogleSubChannel) {
            3
        } else {
            1
        }
    }

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(13)

        map["account_id"] = request.account_id
        map["account_type"] = request.account_type.toString()
        map["app_id"] = RuntimeInfo.defaultAppId
        map["platform"] = resolvePlatform().toString()
        map["function_code"] = request.function_code
        map["count"] = request.count.toString()
        map["country_code"] = resolveCountryCode()
        map["client_business_trace_id"] = request.trace_id

        resolveGid()?.let {
            map["gid"] = it
        }
        //产品语言
        if (request.product_lang.isNotBlank()) {
            map["product_lang"] = request.product_lang
        }
        //业务场景
        if (request.biz_scene.isNotBlank()) {
            map["biz_scene"] = request.biz_scene
        }
        //时区
        if (request.timezone.isNotBlank()) {
            map["timezone"] = request.timezone
        }
        //自定义数据
        if (request.custom_data.isNotBlank()) {
            map["custom_data"] = request.custom_data
        }

        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_function_price_get"
    }
}
