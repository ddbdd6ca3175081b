package app.aldedex

import agent.edit.AssetRecord
import app.aldedex.params.AdjustParams
import app.aldedex.params.CropParams
import app.aldedex.params.EditParams

/**
 * 编辑完成返回的结果model
 * @property inputAsset 输入的原图asset
 * @property resultImage 最后保存的产物
 * @property adjust 调色结果
 * @property crop 裁切结果
 * @property useSlim 是否使用瘦脸
 * @property useErase 是否使用擦除
 * @property useRestoreBrush 是否使用画笔
 * @property useBodyShape 是否使用形体
 */
data class ResultModel(
    val inputAsset: AssetRecord,
    val resultImage: ResultImage,
    val adjust: AdjustModel,
    val crop: CropModel,
    val useSlim: Boolean,
    val useErase: Boolean,
    val useRestoreBrush: Boolean,
    val useBodyShape: Boolean,
) {
    /**
     * Builds the params field by field with positional arguments, so they must follow each
     * constructor's order; swapping two Floats or Booleans would still compile.
     */
    fun toDomainModel(): EditParams {
        val adjustParams = AdjustParams(
            adjust.brightness,
            adjust.contrast,
            adjust.saturation,
            adjust.exposure,
        )
        // cropRect is passed as the same array, so a later change to it shows in both models.
        val cropParams = CropParams(
            crop.rotationDegree,
            crop.ratioType,
            crop.horizontalFlip,
            crop.verticalFlip,
            crop.cropRect,
        )
        // The flags go in the order erase, slim, restore brush, body shape, which differs from
        // this class's order.
        return EditParams(cropParams, adjustParams, useErase, useSlim, useRestoreBrush, useBodyShape)
    }

    override fun toString(): String =
        "AldeDexResultModelV2(inputAsset=$inputAsset, resultImage=$resultImage, adjust=$adjust, crop=$crop, " +
            "useSlim=$useSlim, useErase=$useErase, useRestoreBrush=$useRestoreBrush, useBodyShape=$useBodyShape)"
}
