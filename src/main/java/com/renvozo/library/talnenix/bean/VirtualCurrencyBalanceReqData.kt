/*
 * Request body naming the two currency entity ids; both default to empty, so it can be built with
 * no arguments.
 */
package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

data class VirtualCurrencyBalanceReqData(
    @SerializedName("meidou_entity_id")
    var meidou_entity_id: String = "",
    @SerializedName("meiye_entity_id")
    var meiye_entity_id: String = "",
)
