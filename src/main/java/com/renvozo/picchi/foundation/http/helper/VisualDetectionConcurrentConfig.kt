package com.renvozo.picchi.foundation.http.helper

/**
 * Defaults are 1, 2, 2 and 3; this class does not validate them.
 */
data class VisualDetectionConcurrentConfig(
    val le3: Int = 1,
    val gt3AndLe4: Int = 2,
    val gt4AndLe8: Int = 2,
    val gt8: Int = 3
)
