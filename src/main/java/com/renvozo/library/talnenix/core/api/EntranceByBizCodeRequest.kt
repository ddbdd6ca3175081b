/*
 * Builds the parameters for fetching entrance products by business code. It combines the request
 * bean, the runtime Google sub-channel state and the Channel argument. Required keys are always
 * set, while optional ones are added only when they differ from a default value, so otherwise the
 * server applies its own default.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo

internal class EntranceByBizCodeRequest(
    private val request: EntranceProductByBizCodeReqData,
    private val platform: TalneNixAppOptions.Channel
) : SubRequest("/v2/entrance/products_by_biz_code.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(8)

        map["app_id"] = request.app_id.toString()
        map["entrance_biz_code"] = request.entrance_biz_code

        // 业务类型 0：默认 1：谷歌订阅
        map["business_flag"] = if (RuntimeInfo.isGoogleSubChannel()) "1" else "0"
        // 平台 1：默认渠道 3：其他渠道
        map["platform"] = if (platform == TalneNixAppOptions.Channel.DEFAULT) "1" else "3"

        // The flag is true only for Channel.GOOGLE.
        map.putClientSupportedPayChannel(
            platform == TalneNixAppOptions.Channel.GOOGLE,
            request.client_supported_pay_channel
        )

        if (request.vip_group.isNotEmpty()) {
            map["vip_group"] = request.vip_group
        }

        putGoogleHistorySkuList(map)
        // countdown_flag and user_layer_flag are sent only when they are not 1, and
        // close_user_layer only when it is not -1. For example, countdown_flag 0 adds "0", while 1
        // omits the key.
        if (request.countdown_flag != 1) {
            map["countdown_flag"] = request.countdown_flag.toString()
        }

        if (request.user_layer_flag != 1) {
            map["user_layer_flag"] = request.user_layer_flag.toString()
        }

        if (request.user_layer_code.isNotEmpty()) {
            map["user_layer_code"] = request.user_layer_code
        }

        if (request.close_user_layer != -1) {
            map["close_user_layer"] = request.close_user_layer.toString()
        }
        // Blank values, whether empty or whitespace only, are left out for both default-selection
        // keys.
        if (!request.default_selected_tab_code.isBlank()) {
            map["default_selected_tab_code"] = request.default_selected_tab_code
        }
        if (!request.default_selected_product_id.isBlank()) {
            map["default_selected_product_id"] = request.default_selected_product_id
        }
        return map
    }

    override fun statisticsEvent() = "talnenix_entrance_products_by_biz_code"

}
