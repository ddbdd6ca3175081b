package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * One request's statistics event.
 */
data class EventData(
    @SerializedName("event_id")
    var event_id: String,
    @SerializedName("code")
    var code: Int,
    @SerializedName("error_code")
    var error_code: String,
    @SerializedName("message")
    var message: String,
    @SerializedName("args")
    var args: HashMap<String, String>,
    @SerializedName("time")
    var time: Long,
    @SerializedName("data")
    var data: String = ""
)
