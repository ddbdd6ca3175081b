/*
 * Holds the parameters of a sticker filter: image paths and bitmaps, mask settings, load, stretch,
 * blend and special styles, locate status and effect-chain lists. Callers set the public fields
 * directly. clear drops bitmaps, lists and fixInfo. clone shares bitmaps but takes fresh objects
 * for selectedGrayValues and fullRect, and the results of clone or getCopy for fixInfo and the
 * locate statuses.
 */
package com.renvozo.mtimagekit.filters.specialFilters.stickerFilter

import android.graphics.Bitmap
import android.graphics.RectF

import androidx.annotation.Keep

import com.renvozo.mtimagekit.filters.MTIKFilter
import com.renvozo.mtimagekit.param.MTIKColor
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus
import com.renvozo.mtimagekit.param.MTIKFilterType
import com.renvozo.mtimagekit.param.MTIKStickerBlendMode
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo
import com.renvozo.mtimagekit.param.MTIKStickerLoadType
import com.renvozo.mtimagekit.param.MTIKStickerSpecialStyle
import com.renvozo.mtimagekit.param.MTIKStickerSpecialType
import com.renvozo.mtimagekit.param.MTIKStickerStretchType
import com.renvozo.mtimagekit.param.MTIKTextureLocateStatus

import kotlin.jvm.JvmField

// Copies the rect into a new instance.
fun RectF.clone(): RectF = RectF(this)

@Keep
class MTIKStickerAllData : Cloneable {
    @JvmField
    var showImagePath: String = ""
    @JvmField
    var fullImagePath: String = ""
    @JvmField
    var forecastEffectPath: String = ""
    @JvmField
    var showImage: Bitmap? = null
    @JvmField
    var fullImage: Bitmap? = null
    @JvmField
    var shapeMaskImage: Bitmap? = null
    @JvmField
    var fullRect: RectF? = null
    @JvmField
    var maskChannel: MTIKColor.MTIKMaskChannelType = MTIKColor.MTIKMaskChannelType.Red
    @JvmField
    var semanticMaskChannel: MTIKColor.MTIKMaskChannelType =
        MTIKColor.MTIKMaskChannelType.Red
    @JvmField
    var selectedGrayValues: ArrayList<Int>? = null
    @JvmField
    var shapeMaskImagePath: String = ""
    @JvmField
    var fixInfo: MTIKStickerFixInfo? = null
    // Starts at the enum's Num entry, as mStretchType and specialStyle do; specialType instead
    // starts at Mosaic.
    @JvmField
    var mLoadType: MTIKStickerLoadType = MTIKStickerLoadType.MTIKStickerLoadTypeNum
    @JvmField
    var mAddToEffectGroup: ArrayList<MTIKFilter>? = null
    @JvmField
    var mStretchType: MTIKStickerStretchType = MTIKStickerStretchType.MTIKStickerStretchTypeNum
    @JvmField
    var textureLocateStatus: MTIKTextureLocateStatus? = null
    @JvmField
    var filterLocateStatus: MTIKFilterLocateStatus? = null
    @JvmField
    var mEffectChainOrder: ArrayList<MTIKFilterType>? = null
    @JvmField
    var specialType: MTIKStickerSpecialType = MTIKStickerSpecialType.MTIKStickerSpecialType_Mosaic
    @JvmField
    var specialStyle: MTIKStickerSpecialStyle = MTIKStickerSpecialStyle.MTIKStickerSpecialStyleNum
    @JvmField
    var cutoutForeExtract: Boolean = false
    @JvmField
    var mSrcExtractColor: ArrayList<Int>? = null
    @JvmField
    var mShapeMaskBlurAlpha: Float = 0.0f
    @JvmField
    var mEnableShapeMaskMinBox: Boolean = false
    @JvmField
    var mColorCardConfigPath: String = ""
    @JvmField
    var mIsCoverByMagicPen: Boolean = false
    @JvmField
    var mFullscreenMaskImagePath: String = ""
    @JvmField
    var blendMode: MTIKStickerBlendMode = MTIKStickerBlendMode.MTBlendNormal
    @JvmField
    var expandCanvasFactor: Float = 1.0f
    @JvmField
    var filterRepeatTexScale: Float = 1.0f
    @JvmField
    var placeholderIconPath: String = ""
    @JvmField
    var placeholderIconVisible: Boolean = false
    @JvmField
    var computeMaskVisibleRectFromOperationImage: Boolean = false

    // Only drops references and recycles no bitmap. Paths, fullRect, maskChannel and the style
    // enums keep their values.
    fun clear() {
        this.fixInfo = null
        this.fullImage = null
        this.showImage = null
        this.shapeMaskImage = null
        this.mAddToEffectGroup = null
        this.mEffectChainOrder = null
        this.mSrcExtractColor = null
        this.selectedGrayValues = null
        this.semanticMaskChannel =
            MTIKColor.MTIKMaskChannelType.Red
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): MTIKStickerAllData {
        // Object.clone() copies fields shallowly. mAddToEffectGroup, mEffectChainOrder and
        // mSrcExtractColor are not reassigned below, so the copy and the original share those
        // three lists.
        val clone = super.clone() as MTIKStickerAllData
        clone.showImage = this.showImage
        clone.fullImage = this.fullImage
        clone.showImagePath = this.showImagePath
        clone.fullImagePath = this.fullImagePath
        clone.maskChannel = this.maskChannel
        // A new ArrayList with the same values, so adding to the copy's list leaves the original's
        // unchanged; null stays null.
        clone.selectedGrayValues = this.selectedGrayValues?.let { ArrayList(it) }
        clone.semanticMaskChannel = this.semanticMaskChannel
        clone.shapeMaskImagePath = this.shapeMaskImagePath
        clone.shapeMaskImage = this.shapeMaskImage
        clone.fixInfo = this.fixInfo?.clone()
        // The RectF extension gives the copy its own rect, so offsetting the copy's fullRect
        // leaves the original's unchanged.
        clone.fullRect = this.fullRect?.clone()
        clone.mLoadType = this.mLoadType
        clone.mStretchType = this.mStretchType
        // textureLocateStatus copies through getCopy() while filterLocateStatus uses clone(); both
        // stay null when the source is null.
        clone.textureLocateStatus =
            this.textureLocateStatus?.getCopy()
        clone.filterLocateStatus =
            this.filterLocateStatus?.clone()
        clone.specialType = this.specialType
        clone.specialStyle = this.specialStyle
        clone.blendMode = this.blendMode
        clone.cutoutForeExtract = this.cutoutForeExtract
        clone.mShapeMaskBlurAlpha = this.mShapeMaskBlurAlpha
        clone.mEnableShapeMaskMinBox = this.mEnableShapeMaskMinBox
        clone.mColorCardConfigPath = this.mColorCardConfigPath
        clone.mIsCoverByMagicPen = this.mIsCoverByMagicPen
        clone.mFullscreenMaskImagePath = this.mFullscreenMaskImagePath
        clone.placeholderIconPath = this.placeholderIconPath
        clone.placeholderIconVisible = this.placeholderIconVisible
        clone.computeMaskVisibleRectFromOperationImage =
            this.computeMaskVisibleRectFromOperationImage
        return clone
    }
}
