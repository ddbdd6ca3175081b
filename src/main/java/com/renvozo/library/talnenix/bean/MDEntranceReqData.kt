package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * Virtual-currency (recharge) products of one entrance.
 */
data class MDEntranceReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("entrance_biz_code")
    var entranceBizCode: String,
    @SerializedName("verify_user_promotion")
    var verifyUserPromotion: Boolean = false,
    @SerializedName("trace_id")
    var traceId: String = TalneNixUUID.getUUID()
) {
    @SerializedName("countdown_flag")
    var countdown_flag: Int = 1

    @SerializedName("user_layer_flag")
    var user_layer_flag: Int = 1
}
