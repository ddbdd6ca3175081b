package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Store purchases found on the device when the account signs in (/v2/user/login_vip_check.json):
 * the texts and the two buttons of the resume guide dialog.
 */
data class LoginVipData(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("content")
    var content: String = "",
    @SerializedName("sub_content")
    var sub_content: String = "",
    @SerializedName("btn_infos")
    var btn_infos: List<BtnInfo> = emptyList(),
) {
    data class BtnInfo(
        @SerializedName("btn_desc")
        var btn_desc: String = "",
    )
}
