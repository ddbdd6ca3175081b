/*
 * Holds one SOP material read from snake_case JSON keys, with defaults for absent keys; the
 * requirement list is read and written by SopTargetRequirementListSerializer rather than a
 * generated list serializer.
 */
package com.renvozo.picchi.business.main.resource

import app.editmessage.SopTargetRequirement
import app.editmessage.SopTargetRequirementListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AgentV2SopMaterial(

    @SerialName("face_detection")
    val faceDetection: Boolean = false,

    @SerialName("material_id")
    val materialId: String = "",

    @SerialName("sop_target_requirements")
    @Serializable(with = SopTargetRequirementListSerializer::class)
    val sopTargetRequirements: List<SopTargetRequirement> = emptyList(),
)
