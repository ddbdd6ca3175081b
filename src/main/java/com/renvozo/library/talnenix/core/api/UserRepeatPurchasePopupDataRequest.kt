/*
 * Copies the bound and current uid/gid pairs and the popup type straight into the parameters, with
 * no defaults and no omission.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.RepeatPurchasePopupReqData

class UserRepeatPurchasePopupDataRequest(private val request: RepeatPurchasePopupReqData) :
    SubRequest("/v2/user/repeat_purchase_popup.json") {

    override fun createFetchRequestParams(): MutableMap<String, String> {
        val map = HashMap<String, String>(8)
        // Empty values are still sent as empty strings.
        map["bind_uid"] = request.bind_uid
        map["bind_gid"] = request.bind_gid
        map["now_uid"] = request.now_uid
        map["now_gid"] = request.now_gid
        map["type"] = request.type

        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_user_repeat_purchase_popup"
    }
}
