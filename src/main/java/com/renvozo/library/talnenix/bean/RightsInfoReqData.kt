package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * Rights of one commodity.
 */
data class RightsInfoReqData(
    @SerializedName("app_id")
    var app_id: String,
    @SerializedName("platform")
    var platform: String,
    @SerializedName("account_id")
    var account_id: String,
    @SerializedName("commodity_id")
    var commodity_id: String,
    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID()
)
