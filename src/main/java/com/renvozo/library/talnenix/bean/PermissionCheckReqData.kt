package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Whether the buyer may buy a product.
 */
data class PermissionCheckReqData(
    @SerializedName("product_id")
    var product_id: String,
    @SerializedName("buyer_type")
    var buyer_type: Int = 0,
    @SerializedName("buyer_id")
    var buyer_id: String = ""
)
