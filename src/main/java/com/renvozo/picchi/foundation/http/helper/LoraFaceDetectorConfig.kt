package com.renvozo.picchi.foundation.http.helper

/**
 * Every field has a default, so the no-argument constructor yields exactly the values noted beside
 * each field.
 */
data class LoraFaceDetectorConfig(
    val faceOcclusionRate: Double = 0.55,//遮挡阈值 默认0.55
    val pairSimilarityMin: Double = 0.7, //人脸两两相似
    val pairSimilarityMax: Double = 0.999,//人脸两两相似

    val samePersonThreshold: Double = 0.2,//lora的人脸相似度阈值 默认是0.2
    val imageMinShortSide: Int = 1080,//最小边要大于这个值,
    val faceMinWidth: Int = 100,//人脸框显著度 宽度要大于这个值
    val faceMinHeight: Int = 100,//人脸框显著度 高度要大于这个值
    val detectMaxFaceCount: Int = 5,//人脸最多支持数
    val detectMinFaceRatio: Double = 0.05,//人脸占比最小值,人脸占比小于这个值会被过滤掉
    val visibilityLandmarkCount: Int = 105,//可见点个数,
    val landmarkVisibilityThreshold: Double = 0.5//模型识别的可见点的阈值
) {
    companion object {
        /** Defaults per platform when the server sends no faceDetector config. */
        val DEFAULT_ANDROID = LoraFaceDetectorConfig()
        val DEFAULT_IOS = LoraFaceDetectorConfig()
    }
}
