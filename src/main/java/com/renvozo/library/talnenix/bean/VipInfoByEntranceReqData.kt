/*
 * Request body for looking up VIP information by an entrance business code; Gson writes each field
 * under the snake_case key given in its annotation.
 */
package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * trace_id is optional: when omitted, TalneNixUUID.getUUID() is called anew for each constructed
 * instance, while copy() keeps the existing value.
 */
data class VipInfoByEntranceReqData(
    @SerializedName("app_id")
    var app_id: String,
    @SerializedName("account_type")
    var account_type: String,
    @SerializedName("account_id")
    var account_id: String,
    @SerializedName("entrance_biz_code")
    var entrance_biz_code: String,
    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID(),
)
