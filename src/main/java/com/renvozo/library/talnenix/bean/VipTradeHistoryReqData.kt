/*
 * Request body for VIP trade history, identified by app, supplier and user ids.
 */
package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

data class VipTradeHistoryReqData(
    @SerializedName("app_id")
    var app_id: Int,
    @SerializedName("supplier_id")
    var supplier_id: Int,
    @SerializedName("uid")
    var uid: Int
){
    /**
     * cursor starts empty and sits outside the constructor, so equality ignores it and copy()
     * resets it.
     */
    @SerializedName("cursor")
    var cursor: String = ""
}
