package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * A finished payment as reported to the caller of pay: its transaction, a message and the receipt.
 */
data class PayInfoData(
    @SerializedName("transaction_id")
    var transaction_id: String = "",
    @SerializedName("message")
    var message: String = "",
    @SerializedName("recipe")
    var recipe: String = ""
)
