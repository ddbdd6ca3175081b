/*
 * Builds the trade-history query from the app, supplier and uid, which are always sent, and adds
 * the cursor only when present.
 */
package com.renvozo.library.talnenix.core.api

import android.text.TextUtils
import com.renvozo.library.talnenix.bean.VipTradeHistoryReqData

/**
 * 获取会员购买历史记录
 */
class VipTradeHistoryRequest(private val request: VipTradeHistoryReqData) :
    SubRequest("/vip/trade/history") {

    override fun createFetchRequestParams(): MutableMap<String, String> {
        val map = HashMap<String, String>(8)
        map["app_id"] = request.app_id.toString()
        map["supplier_id"] = request.supplier_id.toString()
        map["uid"] = request.uid.toString()
        // TextUtils.isEmpty is true only for null or "", so a whitespace-only cursor is still
        // sent.
        if (!TextUtils.isEmpty(request.cursor)) {
            map["cursor"] = request.cursor
        }
        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_get_buy_vip_history"
    }

}
