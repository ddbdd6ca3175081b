/*
 * Request body for VIP information by group, with four required constructor fields and five
 * optional settings that carry defaults.
 */
package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

data class VipInfoByGroupReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("vip_group")
    var vip_group: String,
    @SerializedName("account_type")
    var account_type: Int,
    @SerializedName("account_id")
    var account_id: String,
){
    /**
     * The properties declared in the class body are not part of equals, hashCode, toString or
     * copy, so copy() resets them to these defaults and they must be set after construction.
     */
    @SerializedName("memberships_return_mode")
    var memberships_return_mode: Int = 0
    @SerializedName("bizCode")
    var bizCode: String = ""
    @SerializedName("platform")
    var platform: Int = 1
    @SerializedName("google_id")
    var google_id: String = ""
    @SerializedName("pix_uid")
    var pix_uid: String = ""
}
