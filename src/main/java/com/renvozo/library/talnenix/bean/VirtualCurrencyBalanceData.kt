/*
 * Balance data for the two virtual currencies and their total, read from or written to JSON
 * through Gson's annotated keys.
 */
package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

data class VirtualCurrencyBalanceData(
    @SerializedName("meidou_balance")
    var meidouBalance: Long,
    @SerializedName("meiye_balance")
    var meiyeBalance: Long,
    @SerializedName("total_amount")
    var total_amount: Long,
){
    /**
     * Nullable, and declared in the body, so equals and copy ignore it.
     */
    @SerializedName("my_credits")
    var myCredits: String ?= null
}
