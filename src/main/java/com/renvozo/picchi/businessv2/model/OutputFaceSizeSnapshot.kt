/*
 * Serializable width and height pair of doubles; there is no range check, so zero or negative
 * values pass through.
 */
package com.renvozo.picchi.businessv2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OutputFaceSizeSnapshot(
    @SerialName(value = "width")
    val width: Double,
    @SerialName(value = "height")
    val height: Double,
)
