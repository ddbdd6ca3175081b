/*
 * Serializable face detection record for one asset: a status, a face list that defaults to empty,
 * and a version that defaults to VERSION, all written under snake_case keys.
 */
package com.renvozo.picchi.businessv2.model

import kotlin.collections.emptyList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OutputFaceDetectionSnapshot(
    @SerialName(value = "version")
    val version: Int = VERSION,
    @SerialName(value = "asset_id")
    val assetId: String = "",
    @SerialName(value = "status")
    val status: OutputFaceDetectionSnapshotStatus,
    @SerialName(value = "faces")
    val faces: List<OutputFaceSnapshot> = emptyList(),
) {
    /**
     * Returns a copy with only assetId replaced; this instance stays unchanged.
     */
    fun withAssetId(assetId: String): OutputFaceDetectionSnapshot = copy(assetId = assetId)

    companion object {
        const val VERSION = 1
    }
}
