/*
 * Holds settings for an identity photo filter: output sizes, dpi, cut, display and background
 * modes, layout icon paths, gradient start and end colors, and clip and face rects. @JvmField
 * exposes each property as a plain field to Java code. clone yields a second object whose list,
 * color and rect fields point to the same objects as the original's.
 */
package com.renvozo.mtimagekit.filters.specialFilters.identityPhotoFilter

import androidx.annotation.Keep

import com.renvozo.mtimagekit.cplusplusbase.Size
import com.renvozo.mtimagekit.param.MTIKColor
import com.renvozo.mtimagekit.util.MTIKRectF

import kotlin.jvm.JvmField

@Keep
class MTIKIdentityPhotoData : Cloneable {
    @JvmField
    var sizes: MutableList<Size> = ArrayList()
    @JvmField
    var cutModeDisabled: Boolean = false
    @JvmField
    var cutMode: MTIKIdentityPhotoCutMode = MTIKIdentityPhotoCutMode.NormalMode
    @JvmField
    var displayMode: MTIKIdentityPhotoDisplayMode = MTIKIdentityPhotoDisplayMode.PicMode
    @JvmField
    var dpi: Int = 0
    @JvmField
    var backgroundMode: MTIKIdentityPhotoBackgroundMode = MTIKIdentityPhotoBackgroundMode.NormalMode
    @JvmField
    var layoutTopIconPath: String = ""
    @JvmField
    var layoutBottomIconPath: String = ""
    @JvmField
    var backgroundStartColor: MTIKColor? = null
    @JvmField
    var backgroundEndColor: MTIKColor? = null
    @JvmField
    var clipRect: MTIKRectF? = null
    @JvmField
    var targetFaceRect: MTIKRectF? = null

    /**
     * In each of the three mode enums, the number given to each entry equals its ordinal, counting
     * from 0.
     */
    enum class MTIKIdentityPhotoCutMode(type: Int) {
        NormalMode (0),
        SpecialMode (1),
        ManuallyMode (2),
        NoneMode (3),
        RefineMode (4);
    }

    enum class MTIKIdentityPhotoDisplayMode(type: Int) {
        PicMode (0),
        SingleLayoutMode (1),
        MixLayoutMode (2);
    }

    enum class MTIKIdentityPhotoBackgroundMode(type: Int) {
        NormalMode(0), LinearGradientMode(1), RadialGradientInsideMode(2), RadialGradientOutsideMode(3);
    }


    @Throws(CloneNotSupportedException::class)
    override fun clone(): MTIKIdentityPhotoData {
        val copy = super.clone() as MTIKIdentityPhotoData
        // super.clone() already copies every field shallowly. These assignments keep the same
        // references, so a change to sizes made through the copy also shows in the original.
        copy.sizes = this.sizes
        copy.dpi = this.dpi
        copy.cutModeDisabled = this.cutModeDisabled
        copy.cutMode = this.cutMode
        copy.displayMode = this.displayMode
        copy.backgroundMode = this.backgroundMode
        copy.layoutTopIconPath = this.layoutTopIconPath
        copy.layoutBottomIconPath = this.layoutBottomIconPath
        copy.backgroundStartColor = this.backgroundStartColor
        copy.backgroundEndColor = this.backgroundEndColor
        copy.clipRect = this.clipRect
        copy.targetFaceRect = this.targetFaceRect
        return copy
    }
}
