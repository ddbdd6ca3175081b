package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Shopping-cart settlement paid with virtual currency.
 */
data class MDPayReqData(
    @SerializedName("app_id")
    var appId: Long,
    @SerializedName("product_ids")
    var productIds: List<String>,
    @SerializedName("biz_client_id")
    var bizClientId: String
)
