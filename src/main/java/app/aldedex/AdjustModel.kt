package app.aldedex

/**
 * 基础调节Model
 * brightness 亮度
 * contrast 对比度
 * saturation 饱和度
 * exposure 曝光
 */
data class AdjustModel(
    var brightness: Float,
    var contrast: Float,
    var saturation: Float,
    var exposure: Float,
) {
    override fun toString(): String =
        "AldeDexAdjustModel(brightness=$brightness, contrast=$contrast, saturation=$saturation, exposure=$exposure)"
}
