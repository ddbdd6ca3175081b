/*
 * Serializable record of a project's selected faces with a numeric update time.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing selected_faces key decodes to an empty list; updated_at has no default.
 */
@Serializable
data class PortraitFaceSelectionSnapshot(
    @SerialName("project_id")
    val projectId: String,
    @SerialName("selected_faces")
    val selectedFaces: List<PortraitFaceSelectionFaceSnapshot> = emptyList(),
    @SerialName("updated_at")
    val updatedAt: Long
)
