package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * Products of one entrance group.
 */
data class EntranceProductReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("entrance_biz_code")
    var entrance_biz_code: String,
    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID()
) {
    @SerializedName("client_supported_pay_channel")
    var client_supported_pay_channel: String = ""

    @SerializedName("countdown_flag")
    var countdown_flag: Int = 1

    @SerializedName("user_layer_flag")
    var user_layer_flag: Int = 1

    @SerializedName("user_layer_code")
    var user_layer_code: String = ""

    @SerializedName("close_user_layer")
    var close_user_layer: Int = -1

    @SerializedName("default_selected_tab_code")
    var default_selected_tab_code: String = ""

    @SerializedName("default_selected_product_id")
    var default_selected_product_id: String = ""

    @SerializedName("vip_group")
    var vip_group: String = ""

    @SerializedName("entrance_id")
    var entrance_id: String = ""

    @SerializedName("platform")
    var platform: Int = -1
}
