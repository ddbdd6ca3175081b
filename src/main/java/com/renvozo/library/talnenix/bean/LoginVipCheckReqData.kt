package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Store purchase tokens checked against the signed-in account.
 */
data class LoginVipCheckReqData(
    @SerializedName("app_id")
    var app_id: String,
    @SerializedName("auto_renew_tokens")
    var auto_renew_tokens: String = "",
    @SerializedName("non_renew_tokens")
    var non_renew_tokens: String = "",
    @SerializedName("non_consume_tokens")
    var non_consume_tokens: String = "",
    @SerializedName("consume_tokens")
    var consume_tokens: String = ""
)
