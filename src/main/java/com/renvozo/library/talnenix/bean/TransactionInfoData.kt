package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * The store transaction in progress.
 */
data class TransactionInfoData(
    @SerializedName("transaction_id")
    var transaction_id: String,
    @SerializedName("product_id")
    var product_id: String
)
