package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * Valid auto-renew contracts of an account in one vip group.
 */
data class GetValidContractByGroupReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("vip_group")
    var vip_group: String,
    @SerializedName("account_type")
    var account_type: Int,
    @SerializedName("account_id")
    var account_id: String
) {
    @SerializedName("platform")
    var platform: Int = 1

    @SerializedName("google_id")
    var google_id: String = ""

    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID()
}
