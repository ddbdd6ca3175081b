package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * Renewal level of a store order.
 */
data class RenewLevelReqData(
    @SerializedName("app_id")
    var app_id: String,
    @SerializedName("google_order_Id")
    var google_order_Id: String,
    @SerializedName("product_id")
    var product_id: String,
    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID()
)
