package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * Extra data sent with an order (base, business and big data).
 */
data class TransferData(
    @SerializedName("base_data")
    var base_data: String,
    @SerializedName("business_data")
    var business_data: String,
    @SerializedName("big_data")
    var big_data: String,
    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID()
)
