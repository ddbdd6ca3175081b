package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Repeat-purchase pop-up for a device or account change.
 */
data class RepeatPurchasePopupReqData(
    @SerializedName("bind_uid")
    var bind_uid: String,
    @SerializedName("bind_gid")
    var bind_gid: String,
    @SerializedName("now_uid")
    var now_uid: String,
    @SerializedName("now_gid")
    var now_gid: String,
    @SerializedName("type")
    var type: String
)
