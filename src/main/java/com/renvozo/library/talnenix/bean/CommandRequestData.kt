package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * A request that an H5 page asks the SDK to send for it.
 */
data class CommandRequestData(
    @SerializedName("url")
    var url: String,
    @SerializedName("method")
    var method: String = "POST",
    @SerializedName("header")
    var header: HashMap<String, String> = HashMap(),
    @SerializedName("timeout")
    var timeout: Int = 0,
    @SerializedName("data")
    var data: HashMap<String, String> = HashMap(),
    @SerializedName("uid")
    var uid: String = ""
)
