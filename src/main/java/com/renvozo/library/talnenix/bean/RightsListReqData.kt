package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Rights list of an account.
 */
data class RightsListReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("account_id")
    var account_id: String = ""
) {
    @SerializedName("type")
    var type: Int = -1

    @SerializedName("merchant")
    var merchant: String = ""

    @SerializedName("category")
    var category: String = ""

    @SerializedName("page")
    var page: Int = -1

    @SerializedName("count")
    var count: Int = -1

    @SerializedName("platform")
    var platform: Int = -1
}
