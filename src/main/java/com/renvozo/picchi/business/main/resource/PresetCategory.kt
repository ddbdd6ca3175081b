/*
 * Serializable titled group of agent presets; each field has a default, so missing JSON keys
 * decode to empty values.
 */
package com.renvozo.picchi.business.main.resource

import kotlinx.serialization.Serializable

@Serializable
data class PresetCategory(
    val id: String = "",
    val title: String = "",
    val presets: List<AgentPresetItem> = emptyList(),
)
