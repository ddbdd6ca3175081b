package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * Store purchase tokens whose transaction ids (or gids) are asked for.
 */
data class GetTransactionIdReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("purchase_tokens")
    var purchase_tokens: String,
    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID()
)
