/*
 * Builds parameters for the entrance popup configuration call, passing the request's app,
 * entrance, product and popup keys through unchanged.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.PopupConfigReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo

class PopupConfigRequest(private val request: PopupConfigReqData) :
    SubRequest("/v2/entrance/popup_config.json") {
    override fun createFetchRequestParams(): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            put("app_id", request.app_id)
            // Both platform and business_flag follow the runtime Google sub-channel state, not a
            // caller-chosen channel. When that state is set the pair is "3"/"1", otherwise
            // "1"/"0".
            put("platform", if (RuntimeInfo.isGoogleSubChannel()) "3" else "1")
            put("entrance_biz_code",request.entrance_biz_code)
            put("business_flag", if (RuntimeInfo.isGoogleSubChannel()) "1" else "0")
            put("product_id", request.product_id)
            put("popup_key", request.popup_key)
        }
    }

    override fun statisticsEvent(): String {
        return "talnenix_entrance_popup_config"
    }
}
