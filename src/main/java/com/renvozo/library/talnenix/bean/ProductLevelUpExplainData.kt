package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Explanation shown when a product is upgraded (/v2/product/level/up/explain.json): the current
 * (low) and the upgraded (high) membership, and the counting rule.
 */
data class ProductLevelUpExplainData(
    @SerializedName("title")
    var title: String = "",
    @SerializedName("low_vip_desc")
    var low_vip_desc: String = "",
    @SerializedName("low_vip_duration")
    var low_vip_duration: String = "",
    @SerializedName("low_vip_expire")
    var low_vip_expire: String = "",
    @SerializedName("high_vip_desc")
    var high_vip_desc: String = "",
    @SerializedName("high_vip_duration")
    var high_vip_duration: String = "",
    @SerializedName("period")
    var period: String = "",
    @SerializedName("count_rule_desc")
    var count_rule_desc: String = "",
    @SerializedName("explain_title")
    var explain_title: String = "",
    @SerializedName("up_vip_desc")
    var up_vip_desc: String = "",
    @SerializedName("up_vip_duration")
    var up_vip_duration: String = "",
    @SerializedName("up_vip_period")
    var up_vip_period: String = "",
    @SerializedName("explain_list")
    var explain_list: List<String>? = null,
)
