package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Request of the student status check.
 */
data class CheckStudentReqData(
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("account_id")
    var account_id: String
)
