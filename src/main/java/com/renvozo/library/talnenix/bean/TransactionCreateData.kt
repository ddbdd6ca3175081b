package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * An order created on the subscription server: its transaction and the content handed to the
 * pay platform (pay_mode picks pay, pay-and-sign or sign).
 */
data class TransactionCreateData(
    @SerializedName("transaction_id")
    var transaction_id: String = "",
    @SerializedName("transaction_type")
    var transaction_type: Int = 0,
    @SerializedName("pay_mode")
    var pay_mode: Int = 0,
    @SerializedName("financial_content")
    var financial_content: String = ""
)
