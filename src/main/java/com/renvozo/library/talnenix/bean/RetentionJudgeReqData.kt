package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Retention offer when a contract is cancelled.
 */
data class RetentionJudgeReqData(
    @SerializedName("app_id")
    var app_id: String,
    @SerializedName("contract_id")
    var contract_id: String,
    @SerializedName("pay_channel")
    var pay_channel: String,
    @SerializedName("ab_codes")
    var ab_codes: String = ""
)
