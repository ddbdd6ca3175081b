/*
 * Serializable set of four colour adjustment values, each defaulting to 0, so a field missing from
 * a decoded payload comes out as 0.
 */
package app.beltetix

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.business.main.native.NativeAdjustParam")
data class NativeAdjustParam(
    /**
     * 亮度
     */
    val brightness: Float = 0f,

    /**
     * 对比度
     */
    val contrast: Float = 0F,

    /**
     * 饱和度
     */
    val saturation: Float = 0F,

    /**
     * 曝光度
     */
    val exposure: Float = 0F
) {
    companion object
}
