/*
 * Carries the outcome of a detection run for display.
 */
package com.renvozo.picchi.foundation.debug.dokit

internal data class DetectionResult(val detectedCount: Int, val description: String, val succeeded: Boolean)
