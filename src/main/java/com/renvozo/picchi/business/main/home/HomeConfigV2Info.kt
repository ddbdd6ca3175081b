/*
 * Gathers the whole configuration object into one serializable type that nests the card, preset,
 * scene, entry and makeup types, all decoded together from a single JSON object.
 */
package com.renvozo.picchi.business.main.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.makeup.HomeMakeupConfig

/**
 * Missing sections decode to null, missing arrays to empty lists, and makeup to a no-argument
 * HomeMakeupConfig, so callers only null-check the three nullable sections.
 */
@Serializable
data class HomeConfigV2Info(
    @SerialName("home_brand")
    val homeBrand: HomeBrandV2Info? = null,
    @SerialName("home_card")
    val homeCard: List<HomeCardV2Item> = emptyList(),
    @SerialName("home_preset")
    val homePreset: List<HomePresetV2Item> = emptyList(),
    @SerialName("inspiration_entry")
    val inspirationEntry: HomeInspirationEntryV2Info? = null,
    @SerialName("recommended_inputs")
    val recommendedInputs: HomeRecommendedInputsV2Info? = null,
    val scenes: List<HomeSceneV2Item> = emptyList(),
    @SerialName("creator_dna_plaza")
    val creatorDnaPlaza: List<HomeCreatorDnaItem> = emptyList(),
    val makeup: HomeMakeupConfig = HomeMakeupConfig(),
)
