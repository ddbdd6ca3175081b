/*
 * Describes a reward-token progress reply that kotlinx.serialization decodes: a list of progress
 * items plus membership and usage text for one user.
 */
package com.renvozo.picchi.business.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RewardTokenProgressResponse(
    val items: List<RewardTokenProgressItem> = emptyList(),
    @SerialName("membership_level")
    val membershipLevel: Int = 0,
    @SerialName("membership_level_name")
    val membershipLevelName: String = "",
    val uid: Long = 0,
    @SerialName("usage_rules")
    val usageRules: String = "",
    @SerialName("vip_upgrade_text")
    val vipUpgradeText: String = "",
)
