/*
 * Serializable rectangle held as four edge coordinates in doubles; nothing here checks that left ≤
 * right or top ≤ bottom.
 */
package com.renvozo.picchi.businessv2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OutputFaceRectSnapshot(
    @SerialName(value = "left")
    val left: Double,
    @SerialName(value = "top")
    val top: Double,
    @SerialName(value = "right")
    val right: Double,
    @SerialName(value = "bottom")
    val bottom: Double,
)
