/*
 * Mutable crop settings that EditModel and ResultModel carry alongside the adjust values.
 */
package app.aldedex

/**
 * 裁切Model
 * rotationDegree 旋转角度
 */
data class CropModel(
    var rotationDegree: Float,
    var ratioType: Int, // 希望使用的比例类型
    var horizontalFlip: Boolean, // 是否水平翻转
    var verticalFlip: Boolean, // 是否垂直翻转
    var cropRect: FloatArray, // 裁切框
) {
    /**
     * contentToString prints the array's values, where plain interpolation would print only the
     * array reference.
     */
    override fun toString(): String =
        "AldeDexCropModel(rotationDegree=$rotationDegree, ratioType=$ratioType, horizontalFlip=$horizontalFlip, " +
            "verticalFlip=$verticalFlip, cropRect=${cropRect.contentToString()}"
}
