package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * Shopping-cart settlement paid with the virtual currency of the own account.
 */
data class MYPayReqData(
    @SerializedName("app_id")
    var appId: Long,
    @SerializedName("product_ids")
    var productIds: List<String>,
    @SerializedName("biz_client_id")
    var bizClientId: String,
    @SerializedName("settlement_source")
    var settlementSource: Int = 0,
    @SerializedName("trace_id")
    var traceId: String = TalneNixUUID.getUUID()
) {
    @SerializedName("transfer_id")
    var transferId: String = ""

    @SerializedName("product_infos")
    var product_infos: List<ProductInfo> = emptyList()

    data class ProductInfo(
        @SerializedName("product_id")
        var product_id: String,
        @SerializedName("quantity")
        var quantity: Int
    )
}
