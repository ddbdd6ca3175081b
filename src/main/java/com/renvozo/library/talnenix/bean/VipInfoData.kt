package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Vip state of an account (or device) in one vip group, as the subscription server sends it.
 */
data class VipInfoData(
    @SerializedName("account_type")
    var account_type: Int = 0,
    @SerializedName("account_id")
    var account_id: String? = null,
    @SerializedName("is_vip")
    var is_vip: Boolean = false,
    @SerializedName("use_vip")
    var use_vip: Boolean = false,
    @SerializedName("limit_type")
    var limit_type: Int = 0,
    @SerializedName("valid_time")
    var valid_time: Long = 0L,
    @SerializedName("invalid_time")
    var invalid_time: Long = 0L,
    @SerializedName("derive_type")
    var derive_type: Int = 0,
    @SerializedName("derive_type_name")
    var derive_type_name: String? = null,
    @SerializedName("have_valid_contract")
    var have_valid_contract: Boolean = false,
    @SerializedName("show_renew_flag")
    var show_renew_flag: Boolean = false,
    @SerializedName("in_trial_period")
    var in_trial_period: Boolean = false,
    @SerializedName("trial_period_invalid_time")
    var trial_period_invalid_time: Long = 0L,
    @SerializedName("sub_type")
    var sub_type: Int = 0,
    @SerializedName("expire_days")
    var expire_days: Int = 0,
    @SerializedName("sub_type_name")
    var sub_type_name: String? = null,
    @SerializedName("membership")
    var membership: Membership? = null,
    @SerializedName("active_promotion_status")
    var active_promotion_status: Int = 0,
    @SerializedName("active_product_d")
    var active_product_d: String = "",
    @SerializedName("active_order_id")
    var active_order_id: String = "",
    @SerializedName("show_tips")
    var show_tips: String? = null,
    @SerializedName("question_mark_flag")
    var question_mark_flag: Boolean = false,
    @SerializedName("multi_level_user_identity_text")
    var multi_level_user_identity_text: List<String> = emptyList()
) {
    data class Membership(
        @SerializedName("id")
        var id: Long = 0L,
        @SerializedName("display_name")
        var display_name: String? = null,
        @SerializedName("level")
        var level: Int = 0,
        @SerializedName("level_name")
        var level_name: String? = null
    )
}
