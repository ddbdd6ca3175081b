/*
 * Serializable crop settings covering rotation, mirroring, ratio type and a four-value crop
 * rectangle, stored under the snake_case keys given by SerialName. Because cropRect is an array,
 * equals and hashCode are hand-written to follow its contents, so equal instances behave alike as
 * map keys or set members.
 */
package app.beltetix

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 裁剪相关参数
 */
@Serializable
@SerialName("com.renvozo.picchi.business.main.native.NativeCropParam")
data class NativeCropParam(
    /**
     * 要旋转的角度
     */
    @SerialName("rotation_degree")
    val rotationDegree: Float = 0F,

    /**
     * 水平镜像
     */
    @SerialName("horizontal_flip")
    val horizontalFlip: Boolean = false,

    /**
     * 垂直镜像
     */
    @SerialName("vertical_flip")
    val verticalFlip: Boolean = false,

    /**
     * 裁剪比例类型
     */
    @SerialName("ratio_type")
    val ratioType: Int = 0,

    /**
     * 裁剪区域
     */
    @SerialName("crop_rect")
    val cropRect: FloatArray = FloatArray(4) { 0F }
) {
    // Compares cropRect by content, so two instances with equal rect values are equal. The
    // generated equals would use array identity.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NativeCropParam) return false
        // compareTo is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0. This
        // matches the bit-based Float.hashCode used below.
        if (rotationDegree.compareTo(other.rotationDegree) != 0) return false
        if (horizontalFlip != other.horizontalFlip) return false
        if (verticalFlip != other.verticalFlip) return false
        if (ratioType != other.ratioType) return false
        if (!cropRect.contentEquals(other.cropRect)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = rotationDegree.hashCode()
        result = 31 * result + horizontalFlip.hashCode()
        result = 31 * result + verticalFlip.hashCode()
        result = 31 * result + ratioType
        // contentHashCode pairs with the contentEquals check, so instances that are equal also
        // hash alike.
        result = 31 * result + cropRect.contentHashCode()
        return result
    }
    companion object
}
