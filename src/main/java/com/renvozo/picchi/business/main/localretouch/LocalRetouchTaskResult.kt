/*
 * Serializable retouch result; JSON key output_url fills outputUrl, and raw defaults to an empty
 * map.
 */
package com.renvozo.picchi.business.main.localretouch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LocalRetouchTaskResult(
    @SerialName("output_url") val outputUrl: String = "",
    val raw: Map<String, String> = emptyMap(),
)
