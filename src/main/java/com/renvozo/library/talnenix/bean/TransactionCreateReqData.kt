package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * Order of one product.
 */
data class TransactionCreateReqData(
    @SerializedName("product_id")
    var product_id: String,
    @SerializedName("buyer_type")
    var buyer_type: Int,
    @SerializedName("buyer_id")
    var buyer_id: String,
    @SerializedName("product_type")
    var product_type: Int,
    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID()
) {
    @SerializedName("product_group_id")
    var product_group_id: String = ""

    @SerializedName("third_product_id")
    var third_product_id: String = ""

    @SerializedName("platform")
    var platform: Int = -1

    @SerializedName("promotion_id")
    var promotion_id: Long = -1L

    @SerializedName("transfer_id")
    var transfer_id: String = ""

    @SerializedName("is_outer_show")
    var is_outer_show: Boolean = false

    @SerializedName("includeIsOuterShowWhenFalse")
    var includeIsOuterShowWhenFalse: Boolean = false

    @SerializedName("outer_show_channel")
    var outer_show_channel: String = ""

    @SerializedName("returnUrl")
    var returnUrl: String = ""

    @SerializedName("quantity")
    var quantity: Int = -1

    @SerializedName("transfer_data")
    var transferData: TransferData? = null

    @SerializedName("app_id")
    var app_id: Long = -1L
}
