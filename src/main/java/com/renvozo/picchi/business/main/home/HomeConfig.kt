package com.renvozo.picchi.business.main.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The first home config (home_resource/config.json): bubbles, scenes and hot picks. Absent lists
 * decode as empty.
 */
@Serializable
internal data class HomeConfig(
    @SerialName("bubbles")
    val bubbles: List<HomeBubbleItem> = emptyList(),
    @SerialName("scenes")
    val scenes: List<HomeSceneItem> = emptyList(),
    @SerialName("hot_picks")
    val hotPicks: List<HomeHotPickItem> = emptyList(),
)
