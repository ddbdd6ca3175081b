/*
 * Builds the parameters for fetching grouped entrance products from the same bean type the
 * biz-code product request uses. Unlike that request, it adds a trace id and leaves out vip_group.
 * Optional keys are sent only when they are not at their default value.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo

internal class EntranceProductsGroupRequest(
    private val request: EntranceProductByBizCodeReqData,
    private val platform: TalneNixAppOptions.Channel
) : SubRequest("/v2/entrance/products_group.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>()
        map["app_id"] = request.app_id.toString()
        map["entrance_biz_code"] = request.entrance_biz_code
        // business_flag follows the runtime Google sub-channel state, while platform below follows
        // the Channel argument, so the two values come from different sources and can disagree.
        map["business_flag"] = if (RuntimeInfo.isGoogleSubChannel()) "1" else "0"
        map["client_business_trace_id"] = request.trace_id
        // 平台 1：默认渠道 3：其他渠道
        map["platform"] = if (platform == TalneNixAppOptions.Channel.DEFAULT) "1" else "3"

        // Only Channel.GOOGLE passes true here, yet every non-DEFAULT channel still sends platform
        // 3.
        map.putClientSupportedPayChannel(
            platform == TalneNixAppOptions.Channel.GOOGLE,
            request.client_supported_pay_channel
        )

        putGoogleHistorySkuList(map)
        // 仅在非默认值时传递
        if (request.countdown_flag != 1) {
            map["countdown_flag"] = request.countdown_flag.toString()
        }
        if (request.user_layer_flag != 1) {
            map["user_layer_flag"] = request.user_layer_flag.toString()
        }

        if (request.user_layer_code.isNotEmpty()) {
            map["user_layer_code"] = request.user_layer_code
        }
        // For example, a close_user_layer of -1 is omitted, while 0 is sent as "0".
        if (request.close_user_layer != -1) {
            map["close_user_layer"] = request.close_user_layer.toString()
        }
        // Blank tab and product selections are skipped.
        if (!request.default_selected_tab_code.isBlank()) {
            map["default_selected_tab_code"] = request.default_selected_tab_code
        }
        if (!request.default_selected_product_id.isBlank()) {
            map["default_selected_product_id"] = request.default_selected_product_id
        }
        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_entrance_products_group"
    }

}
