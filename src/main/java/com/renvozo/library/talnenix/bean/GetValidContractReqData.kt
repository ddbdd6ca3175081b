package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Valid auto-renew contracts of an account.
 */
data class GetValidContractReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("account_type")
    var account_type: Int,
    @SerializedName("account_id")
    var account_id: String,
    @SerializedName("platform")
    var platform: Int = 1
)
