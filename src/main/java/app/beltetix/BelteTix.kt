/*
 * Holds serializable edit settings: crop and adjust parameters plus four tool flags, each written
 * under a snake_case key.
 */
package app.beltetix

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only useErase and useSlim have no defaults, so decoding fails when "use_erase" or "use_slim" is
 * missing.
 */
@Serializable
@SerialName("com.renvozo.picchi.business.main.native.BelteTix")
data class BelteTix(
    /**
     * 裁剪参数
     */
    @SerialName("crop") val cropParam: NativeCropParam = NativeCropParam(),

    /**
     * 调节参数
     */
    @SerialName("adjust") val adjustParam: NativeAdjustParam = NativeAdjustParam(),

    /**
     * 是否使用橡皮擦
     */
    @SerialName("use_erase") val useErase: Boolean,

    /**
     * 是否使用瘦身
     */
    @SerialName("use_slim") val useSlim: Boolean,

    /**
     * 是否使用恢复画笔
     */
    @SerialName("use_restore_brush") val useRestoreBrush: Boolean = false,

    /**
     * 是否使用体型调整
     */
    @SerialName("use_body_shape") val useBodyShape: Boolean = false,
)
