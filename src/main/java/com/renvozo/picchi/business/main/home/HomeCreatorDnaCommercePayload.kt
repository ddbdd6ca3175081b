/*
 * Server JSON for the commerce settings, mapped from snake_case keys; every field is nullable and
 * becomes null when its key is absent.
 */
package com.renvozo.picchi.business.main.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The strategy type is not decoded by the enum's default serializer but by the string-matching
 * serializer below.
 */
@Serializable
data class HomeCreatorDnaCommercePayload(
    @SerialName("badge_url")
    val badgeUrl: String? = null,
    @SerialName("strategy_type")
    @Serializable(with = HomeCreatorDnaCommerceStrategyTypeSerializer::class)
    val strategyType: HomeCreatorDnaCommerceStrategyType? = null,
    @SerialName("non_member_trial_image_count")
    val nonMemberTrialImageCount: Int? = null,
)
