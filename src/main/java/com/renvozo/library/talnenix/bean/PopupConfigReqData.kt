package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Pop-up configuration of a product.
 */
data class PopupConfigReqData(
    @SerializedName("app_id")
    var app_id: String,
    @SerializedName("entrance_biz_code")
    var entrance_biz_code: String,
    @SerializedName("product_id")
    var product_id: String,
    @SerializedName("popup_key")
    var popup_key: String
)
