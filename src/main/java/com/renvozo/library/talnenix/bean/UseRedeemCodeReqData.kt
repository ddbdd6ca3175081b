package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * Redeem code used by the account.
 */
data class UseRedeemCodeReqData(
    @SerializedName("app_id")
    var app_id: String,
    @SerializedName("redeem_code")
    var redeem_code: String,
    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID()
)
