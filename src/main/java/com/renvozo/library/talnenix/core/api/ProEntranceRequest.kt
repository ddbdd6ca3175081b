/*
 * Builds parameters for the entrance products call. The caller-chosen channel sets the platform
 * value and the default pay channel list, and shared extension helpers add pay channel and Google
 * history SKU entries into the same map.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.EntranceProductReqData

class ProEntranceRequest(
    private val request: EntranceProductReqData,
    private val platform: TalneNixAppOptions.Channel
) :
    SubRequest("/v2/entrance/products.json") {
    override fun createFetchRequestParams(): MutableMap<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", request.app_id.toString())
            put("entrance_id", request.entrance_id)
            // Any channel other than DEFAULT sends "3".
            put("platform", if (platform == TalneNixAppOptions.Channel.DEFAULT) "1" else "3")
            putClientSupportedPayChannel(platform == TalneNixAppOptions.Channel.GOOGLE)
            putGoogleHistorySkuList()
            // A flag of 1 is never sent, so the receiver cannot tell a flag of 1 from an absent
            // flag. Any other value, including 0, is sent.
            if (request.countdown_flag != 1) {
                put("countdown_flag", request.countdown_flag.toString())
            }
            if (request.user_layer_flag != 1) {
                put("user_layer_flag", request.user_layer_flag.toString())
            }
        }
    }

    override fun statisticsEvent(): String {
        return "talnenix_entrance_products"
    }
}
