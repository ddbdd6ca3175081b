package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Pay progress handed back to an H5 page that started a payment.
 */
data class ProgressCheckDataForH5(
    @SerializedName("transaction_type")
    var transaction_type: Int,
    @SerializedName("transaction_id")
    var transaction_id: String,
    @SerializedName("transaction_status")
    var transaction_status: Int,
    @SerializedName("delivery_status")
    var delivery_status: Int,
    @SerializedName("pay_status")
    var pay_status: Int
)
