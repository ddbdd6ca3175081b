package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Product list of an app.
 */
data class ProductListReqData(
    @SerializedName("app_id")
    var app_id: Long
) {
    @SerializedName("supplier_id")
    var supplier_id: Int = -1

    @SerializedName("product_type")
    var product_type: Int = -1

    @SerializedName("member_type")
    var member_type: Int = -1

    @SerializedName("uid")
    var uid: String = ""

    @SerializedName("country_code")
    var country_code: String = ""

    @SerializedName("client_supported_pay_channel")
    var client_supported_pay_channel: String = ""

    @SerializedName("platform")
    var platform: Int = -1
}
