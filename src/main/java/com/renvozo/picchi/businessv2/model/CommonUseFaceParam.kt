/*
 * Face geometry parameters, decoded from snake_case JSON keys.
 */
package com.renvozo.picchi.businessv2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Landmarks are lists of coordinate lists, and an absent key decodes to an empty list, not null.
 */
@Serializable
data class CommonUseFaceParam(
	@SerialName("face_landmark")
	val faceLandmark : List<List<Double>> = emptyList(), // 人脸关键点
	@SerialName("head_landmark")
	val headLandmark : List<List<Double>> = emptyList(), // 头部关键点
	@SerialName("euler_angles")
	val eulerAngles: List<Double> = emptyList(),
	@SerialName("face_rects")
	val faceRects: List<Double> = emptyList()
)
