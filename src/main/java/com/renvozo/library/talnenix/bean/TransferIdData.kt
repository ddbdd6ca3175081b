package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Id under which the server keeps an order's transfer data.
 */
data class TransferIdData(
    @SerializedName("transfer_id")
    var transfer_id: String = ""
)
