package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Pay progress of one transaction: pay_status 1 means paid, delivery_status 1 means the rights
 * were delivered.
 */
data class ProgressCheckData(
    @SerializedName("transaction_id")
    var transaction_id: String = "",
    @SerializedName("transaction_type")
    var transaction_type: Int = 0,
    @SerializedName("transaction_status")
    var transaction_status: Int = 0,
    @SerializedName("pay_status")
    var pay_status: Int = 0,
    @SerializedName("delivery_status")
    var delivery_status: Int = 0,
    /** Whether the order can still be delivered later (polling goes on); false ends it unpaid. */
    @SerializedName("resume")
    var resume: Boolean = false
)
