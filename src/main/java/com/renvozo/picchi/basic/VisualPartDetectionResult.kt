/*
 * Outcome of one part detection, with optional failure text and face snapshot.
 */
package com.renvozo.picchi.basic

import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot

data class VisualPartDetectionResult(
    val detected: Boolean,
    val failureReason: String? = null,
    val outputFaceDetectionSnapshot: OutputFaceDetectionSnapshot? = null
)
