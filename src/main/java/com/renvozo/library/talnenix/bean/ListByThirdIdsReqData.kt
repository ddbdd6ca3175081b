package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * Products by the store's product ids.
 */
data class ListByThirdIdsReqData(
    @SerializedName("third_product_ids")
    var third_product_ids: String
) {
    @SerializedName("app_id")
    var app_id: Long = -1L

    @SerializedName("platform")
    var platform: Int = -1

    @SerializedName("country_code")
    var country_code: String = ""

    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID()
}
