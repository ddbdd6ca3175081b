/*
 * Serializable point made of two doubles, stored under the keys "x" and "y".
 */
package com.renvozo.picchi.businessv2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OutputFacePointSnapshot(
    @SerialName(value = "x")
    val x: Double,
    @SerialName(value = "y")
    val y: Double,
)
