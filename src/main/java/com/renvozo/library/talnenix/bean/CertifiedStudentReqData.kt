package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Request of the student certification: app, account and the optional cancel flag.
 */
data class CertifiedStudentReqData(
    @SerializedName("app_id")
    var app_id: String,
    @SerializedName("account_id")
    var account_id: String,
    @SerializedName("cancel")
    var cancel: String = ""
)
