/*
 * Builds the transfer-data request, passing base_data and business_data through unchanged. On
 * domestic Google channels it tags big_data with a channel scene. The Google uid rule is widened
 * when base_data is a JSON object with a non-blank uid; any parse failure counts as no uid.
 */
package com.renvozo.library.talnenix.core.api

import com.google.gson.JsonParser
import com.renvozo.library.talnenix.bean.TransferData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import org.json.JSONObject

class TransferDataRequest(private val request: TransferData) :
    SubRequest("/v2/transaction/transfer_data.json") {

    private fun hasUidInBaseData(): Boolean {
        if (!RuntimeInfo.isGoogleSubChannel) return false
        return try {
            // Malformed JSON throws here and the catch turns it into false.
            val el = JsonParser().parse(request.base_data)
            if (!el.isJsonObject) return false
            val uidEl = el.asJsonObject.get("uid")
            // asString throws for an object, array or JSON null uid, and the catch maps that to
            // false as well.
            uidEl != null && uidEl.asString?.isNotBlank() == true
        } catch (e: Exception) {
            false
        }
    }

    private fun injectChannelScene(bigData: String): String {
        if (!RuntimeInfo.isDomesticGoogleChannel) return bigData
        return try {
            // Blank input becomes an empty object, so "" yields
            // {"channel_scene":"domestic_google"}; an existing channel_scene key is overwritten.
            JSONObject(bigData.ifBlank { "{}" })
                .apply { put("channel_scene", "domestic_google") }
                .toString()
        } catch (e: Exception) {
            // Malformed or non-object big_data is sent unchanged.
            bigData
        }
    }

    override fun createFetchRequestParams(): MutableMap<String, String> {
        val map = HashMap<String, String>(8)
        map["base_data"] = request.base_data
        map["business_data"] = request.business_data
        map["big_data"] = injectChannelScene(request.big_data)
        map["client_business_trace_id"] = request.trace_id
        return map
    }

    override fun googleSupportsRightsToUidForRequest(): Boolean {
        return super.googleSupportsRightsToUidForRequest() || hasUidInBaseData()
    }

    override fun statisticsEvent(): String {
        return "talnenix_transaction_transfer_data"
    }
}
