package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * Marketing module of one entrance.
 */
data class GetMarketingModuleReqData(
    @SerializedName("entrance_biz_code")
    var entrance_biz_code: String,
    @SerializedName("app_id")
    var app_id: String,
    @SerializedName("vip_group")
    var vip_group: String
) {
    @SerializedName("appoint_vip_type")
    var appoint_vip_type: Int = -1

    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID()
}
