/*
 * Builds the parameters for fetching entrance products by business code, combining request fields
 * with RuntimeInfo state and two shared map helpers. platform and business_flag both depend on
 * whether the Google sub-channel is active. Optional fields are sent only when they differ from
 * their default values.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo

/**
 * 按业务码获取新的入口商品信息
 * */
internal class GetNewEntranceRequest(val request: EntranceProductByBizCodeReqData) : SubRequest("/v2/entrance/new/entrance_by_biz_code.json") {


    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(8)
        map["app_id"] = request.app_id.toString()
        map["entrance_biz_code"] = request.entrance_biz_code
        val currentRuntimeInfo = RuntimeInfo
        // The two values switch together: off the Google sub-channel they are platform "1" and
        // business_flag "0", and on it they are "3" and "1".
        map["platform"] = if (!currentRuntimeInfo.isGoogleSubChannel) "1" else "3"
        map["business_flag"] = if (!currentRuntimeInfo.isGoogleSubChannel) "0" else "1"
        //以下参数，默认值都时 1，没有时也不用传
        map.putClientSupportedPayChannel(declaredPayChannels = request.client_supported_pay_channel)
        // Adds purchased_product_ids only when GoogleHistorySkuState.requestValue() returns a
        // non-null value.
        map.putGoogleHistorySkuList()
        // The skipped defaults are 1 for both flags, -1 for close_user_layer, and empty or blank
        // strings, so a countdown_flag of 0 is sent as "0".
        if (request.countdown_flag != 1) map["countdown_flag"] = request.countdown_flag.toString()
        if (request.user_layer_flag != 1) map["user_layer_flag"] = request.user_layer_flag.toString()
        if (request.vip_group.isNotEmpty()) map["vip_group"] = request.vip_group
        if (request.close_user_layer != -1) map["close_user_layer"] = request.close_user_layer.toString()
        if (request.default_selected_tab_code.isNotBlank()) map["default_selected_tab_code"] = request.default_selected_tab_code
        if (request.default_selected_product_id.isNotBlank()) map["default_selected_product_id"] = request.default_selected_product_id
        return map
    }


    override fun statisticsEvent(): String {
        return "talnenix_new_entrance_by_biz_code"
    }
}
