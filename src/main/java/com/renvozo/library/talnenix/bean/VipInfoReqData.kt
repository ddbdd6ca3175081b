/*
 * Request body for VIP information on one commodity and account; all four fields are required,
 * with numeric app and account types.
 */
package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

data class VipInfoReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("commodity_id")
    var commodity_id: Int,
    @SerializedName("account_type")
    var account_type: Int,
    @SerializedName("account_id")
    var account_id: String
)
