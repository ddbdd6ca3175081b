package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Recharge or consume records of the virtual currency.
 */
data class VirtualRecordReqData(
    @SerializedName("app_id")
    var app_id: String = ""
) {
    @SerializedName("start_time")
    var start_time: Int = 0

    @SerializedName("end_time")
    var end_time: Int = 0

    @SerializedName("biz_app_id")
    var biz_app_id: String = ""

    @SerializedName("device_type")
    var device_type: String = ""

    @SerializedName("page")
    var page: Int = 0

    @SerializedName("count")
    var count: Int = 0

    @SerializedName("account_id")
    var account_id: String = ""

    @SerializedName("account_type")
    var account_type: Int = 0

    @SerializedName("meidou_entity_id")
    var meidou_entity_id: String = ""

    @SerializedName("meiye_entity_id")
    var meiye_entity_id: String = ""
}
