package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Whether a retention offer is shown when a contract is cancelled (/v2/promote/retention/judge.json).
 */
data class RetentionJudgeData(
    @SerializedName("show_retention")
    var show_retention: Boolean = false,
    @SerializedName("is_second_retention")
    var is_second_retention: Boolean = false,
    @SerializedName("retention_id")
    var retention_id: String = "",
    @SerializedName("retention_reward")
    var retention_reward: RetentionReward = RetentionReward()
) {
    /** The offer; the pay page fills in the currency sign and copies the retention id and round. */
    data class RetentionReward(
        @SerializedName("reward_amount_sign")
        var reward_amount_sign: String = "",
        @SerializedName("retention_id")
        var retention_id: String = "",
        @SerializedName("is_second_retention")
        var is_second_retention: Boolean = false
    )
}
