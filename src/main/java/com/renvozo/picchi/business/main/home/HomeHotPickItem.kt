/*
 * One hot-pick entry: id and usage default to empty and zero, while preset has no default but
 * accepts null.
 */
package com.renvozo.picchi.business.main.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeHotPickItem(
    @SerialName("id")
    val id: String = "",
    @SerialName("usage")
    val usage: Int = 0,
    @SerialName("preset")
    val preset: HomePresetV2Item?,
)
