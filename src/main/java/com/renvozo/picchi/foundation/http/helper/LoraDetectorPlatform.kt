package com.renvozo.picchi.foundation.http.helper

/**
 * The platform whose face-detector thresholds ConfigConvertHelper.getFaceDetectorConfig reads
 * (faceDetector.face_detector_config.android / ios).
 */
enum class LoraDetectorPlatform {
    ANDROID,
    IOS,
}
