/*
 * Holds one home scene decoded from JSON. Every field has a default, so missing keys give empty
 * strings, lists or maps rather than decode errors.
 */
package com.renvozo.picchi.business.main.home

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.editmessage.SopTargetRequirement

/**
 * parameter keeps raw JsonElement values, so each value stays undecoded until a reader of the map
 * interprets it.
 */
@Serializable
data class HomeSceneV2Item(
    @SerialName("scene_id")
    val sceneId: String = "",
    @SerialName("cover")
    val cover: String = "",
    @SerialName("cover_3_1")
    val cover31: String = "",
    @SerialName("cover_4_3")
    val cover43: String = "",
    @SerialName("url")
    val url: String = "",
    @SerialName("prompts")
    val prompts: List<String> = emptyList(),
    @SerialName("parameter")
    val parameter: Map<String, JsonElement> = emptyMap(),
    @SerialName("sop_target_requirements")
    val sopTargetRequirements: List<SopTargetRequirement> = emptyList(),
)
