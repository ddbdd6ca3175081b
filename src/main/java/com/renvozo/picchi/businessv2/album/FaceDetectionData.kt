package com.renvozo.picchi.businessv2.album

import kotlinx.serialization.Serializable

/**
 * 人脸检测数据（归一化宽高）
 */
@Serializable
data class FaceDetectionData(
    val normalizedWidth: Float? = null,
    val normalizedHeight: Float? = null,
)
