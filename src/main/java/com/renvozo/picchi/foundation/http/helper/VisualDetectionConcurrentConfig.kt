/*
 * Holds four integer count settings, defaulting to one, two, two and three.
 */
package com.renvozo.picchi.foundation.http.helper

data class VisualDetectionConcurrentConfig(
    val le3Count: Int = 1,
    val gt3AndLe4Count: Int = 2,
    val gt4AndLe8Count: Int = 2,
    val gt8Count: Int = 3
)
