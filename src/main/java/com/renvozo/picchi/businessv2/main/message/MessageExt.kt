/*
 * Carries extra message data decoded from JSON: input and output visual detections, an output face
 * detection snapshot, requirement lists and two raw JsonObject fields. Every property has a
 * default, so any of these keys can be absent when decoding.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.json.JsonObject
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.editmessage.SopTargetRequirement
import app.editmessage.VisualDetection
import app.editmessage.VisualRequirementGroup

@Serializable
data class MessageExt(
    @SerialName("input_visual_detection")
    val inputVisualDetection: VisualDetection? = null,
    @SerialName("output_visual_detection")
    val outputVisualDetection: VisualDetection? = null,
    @SerialName("output_face_detection_snapshot")
    val outputFaceDetectionSnapshot: OutputFaceDetectionSnapshot? = null,
    @SerialName("requirement_groups")
    val requirementGroups: List<VisualRequirementGroup> = emptyList(),
    @SerialName("sop_target_requirements")
    val sopTargetRequirements: List<SopTargetRequirement> = emptyList(),
    val source: JsonObject? = null,
    @SerialName("tool_summary")
    val toolSummary: JsonObject? = null,
)
