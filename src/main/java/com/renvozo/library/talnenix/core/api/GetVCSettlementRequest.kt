/*
 * Builds the parameters for shopping cart settlement. The product id list is flattened into a
 * comma string, and the product info list becomes a JSON array string carried as a single
 * parameter.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.MYPayReqData
import org.json.JSONArray
import org.json.JSONObject

internal class GetVCSettlementRequest(private val myPayReqData: MYPayReqData) : SubRequest("/v1/virtual/currency/shopping_cart/settlement.json") {

    override fun statisticsEvent(): String {
        return "talnenix_get_vc_settlement"
    }

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(4)
        map["app_id"] = myPayReqData.appId.toString()
        map["product_ids"] = myPayReqData.productIds.joinToString(",")
        map["biz_client_id"] = myPayReqData.bizClientId
        // transfer_id is optional and is left out when empty.
        if (myPayReqData.transferId.isNotEmpty()) {
            map["transfer_id"] = myPayReqData.transferId
        }
        map["settlement_source"] = myPayReqData.settlementSource.toString()
        // product_infos is always sent: with no entries it is the text "[]", and otherwise it
        // holds one object with product_id and quantity per entry, so two entries give a
        // two-element array.
        val array = JSONArray()
        if (myPayReqData.product_infos.isNotEmpty()) {
            myPayReqData.product_infos.forEach {
                val obj = JSONObject()
                obj.put("product_id", it.product_id)
                obj.put("quantity", it.quantity)
                array.put(obj)
            }
        }
        map["product_infos"] = array.toString()
        map["client_business_trace_id"] = myPayReqData.traceId
        return map
    }

}
