package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Result of a shopping-cart settlement paid with the own account's virtual currency (/v1/virtual/currency/shopping_cart/settlement.json).
 */
data class VirtualCurrencySettlementData(
    @SerializedName("transaction_id")
    var transactionId: String = "",
)
