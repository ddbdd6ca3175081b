/*
 * Returns its result directly and reports whether an image shows a given visual part under a
 * detection config.
 */
package com.renvozo.picchi.basic

import app.editmessage.VisualPart
import com.renvozo.picchi.foundation.http.helper.VisualDetectionConfig

interface VisualPartDetector {
    fun detect(
        imagePath: String,
        part: VisualPart,
        detectionConfig: VisualDetectionConfig
    ): VisualPartDetectionResult
}
