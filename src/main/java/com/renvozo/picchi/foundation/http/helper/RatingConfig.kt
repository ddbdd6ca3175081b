/*
 * Holds rating settings as an immutable value with defaults; enable defaults to false.
 */
package com.renvozo.picchi.foundation.http.helper

data class RatingConfig(
    val enable: Boolean = false,
    val appUseTime: Int = 30,
    val interval: Double = 14.0,
    val maxCount: Int = 3,
    val saveCount: Int = 3,
    val saveImage: Int = 3,
    val useSaveCount: Boolean = true
)
