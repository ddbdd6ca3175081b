/*
 * Bundles an input asset, the rendered image, the adjust and crop settings and four feature flags
 * that describe one finished edit. toModel copies the crop and adjust fields, together with the
 * flags, into BelteTix's native parameter objects. equals and hashCode are written by hand over
 * the same eight properties, so two instances are equal only when all eight match.
 */
package app.editor

import app.editmessage.PictureAssetBase
import app.beltetix.NativeAdjustParam
import app.beltetix.NativeCropParam
import app.beltetix.BelteTix

class ResultModelV2(
    val inputAsset: PictureAssetBase,
    val resultImage: ResultImage,
    val adjust: AdjustModel,
    val crop: CropModel,
    val useSlim: Boolean,
    val useErase: Boolean,
    val useRestoreBrush: Boolean,
    val useBodyShape : Boolean
) {
    /**
     * Each native parameter takes the model field of the same name unchanged; no scaling or
     * conversion happens here.
     */
    fun toModel(): BelteTix {
        return BelteTix(
            cropParam = NativeCropParam(
                rotationDegree = crop.rotationDegree,
                ratioType = crop.ratioType,
                horizontalFlip = crop.horizontalFlip,
                verticalFlip = crop.verticalFlip,
                cropRect = crop.cropRect
            ),
            adjustParam = NativeAdjustParam(
                brightness = adjust.brightness,
                contrast = adjust.contrast,
                saturation = adjust.saturation,
                exposure = adjust.exposure
            ),
            useErase = useErase,
            useSlim = useSlim,
            useRestoreBrush = useRestoreBrush,
            useBodyShape = useBodyShape
        )
    }

    /**
     * It checks identity first, then type, so any object that is not a ResultModelV2 (including
     * null) returns false before any field is read.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResultModelV2) return false
        return inputAsset == other.inputAsset &&
                resultImage == other.resultImage &&
                adjust == other.adjust &&
                crop == other.crop &&
                useSlim == other.useSlim &&
                useErase == other.useErase &&
                useRestoreBrush == other.useRestoreBrush &&
                useBodyShape == other.useBodyShape
    }

    /**
     * Folds the hashes with the multiplier 31 over the same properties that equals compares, so
     * equal objects hash alike. Because adjust and crop have var fields, changing them after the
     * object is stored in a hash set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = inputAsset.hashCode()
        result = 31 * result + resultImage.hashCode()
        result = 31 * result + adjust.hashCode()
        result = 31 * result + crop.hashCode()
        result = 31 * result + useSlim.hashCode()
        result = 31 * result + useErase.hashCode()
        result = 31 * result + useRestoreBrush.hashCode()
        result = 31 * result + useBodyShape.hashCode()
        return result
    }

    override fun toString(): String {
        return "AldeDexResultModelV2(inputAsset=$inputAsset, resultImage=$resultImage, adjust=$adjust, crop=$crop, useSlim=$useSlim, useErase=$useErase, useRestoreBrush=$useRestoreBrush, useBodyShape=$useBodyShape)"
    }
}
