/*
 * Groups visual-detection limits with defaults; each instance built without concurrentCount gets
 * its own new concurrency config.
 */
package com.renvozo.picchi.foundation.http.helper

data class VisualDetectionConfig(
    val faceMaxLength: Int = 2048,
    val maxFaceCount: Int = 20,
    val minimalFace: Double = 0.025,
    val concurrentCount: VisualDetectionConcurrentConfig = VisualDetectionConcurrentConfig()
)
