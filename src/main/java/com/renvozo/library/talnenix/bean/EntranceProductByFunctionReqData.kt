package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Products that unlock one function.
 */
data class EntranceProductByFunctionReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("function_code")
    var functionCode: String,
    @SerializedName("count")
    var count: String,
    @SerializedName("trace_id")
    var traceId: String
) {
    @SerializedName("custom_data")
    var custom_data: String = ""

    @SerializedName("member_group")
    var member_group: String = ""

    @SerializedName("countdown_flag")
    var countdown_flag: Int = 1

    @SerializedName("user_layer_flag")
    var user_layer_flag: Int = 1
}
