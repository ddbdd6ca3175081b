/*
 * Serializable root of the preset list, holding categories and defaulting to an empty list.
 */
package com.renvozo.picchi.business.main.resource

import kotlinx.serialization.Serializable

@Serializable
data class PresetListV3Info(
    val categories: List<PresetCategory> = emptyList(),
)
