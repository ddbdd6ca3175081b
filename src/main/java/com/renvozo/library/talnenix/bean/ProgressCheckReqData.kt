package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * Pay progress of one transaction.
 */
data class ProgressCheckReqData(
    @SerializedName("transaction_type")
    var transaction_type: Int?,
    @SerializedName("transaction_id")
    var transaction_id: String,
    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID()
)
