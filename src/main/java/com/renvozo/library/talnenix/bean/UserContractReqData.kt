package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Contracts of an account.
 */
data class UserContractReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("account_id")
    var account_id: String,
    @SerializedName("google_id")
    var google_id: String = "",
    @SerializedName("platform")
    var platform: Int = 1
)
