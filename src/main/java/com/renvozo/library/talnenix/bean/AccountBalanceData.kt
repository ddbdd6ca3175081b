package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Balance of the signed-in account in the virtual currencies (/v1/virtual/account/balance/query_detail.json).
 */
data class AccountBalanceData(
    @SerializedName("meidou_available_amount")
    var meidou_available_amount: Long = 0L,
    @SerializedName("meiye_forever_amount")
    var meiye_forever_amount: Long = 0L,
    @SerializedName("meiye_day_num_list")
    var meiye_day_num_list: List<MDDayNum> = emptyList(),
) {
    /** Coins that expire in [day] days: [num] of them. */
    data class MDDayNum(
        @SerializedName("day")
        var day: Int = 0,
        @SerializedName("num")
        var num: Long = 0L,
    )
}
