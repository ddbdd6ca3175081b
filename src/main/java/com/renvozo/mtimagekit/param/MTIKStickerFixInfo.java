/*
 * Describes how a sticker is filled: by two end colours, by a weighted colour list, or by an image
 * path or bitmap with a stretch type, along with gradient, texture, blend and SVG settings. The
 * constructor sets defaults, and isColorValid and isValid check whether a fill source is complete.
 * clone gives a copy that duplicates some fields and shares others.
 */
package com.renvozo.mtimagekit.param;

import android.graphics.PointF;
import android.util.AndroidRuntimeException;

import androidx.annotation.Keep;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.cplusplusbase.Size;

import java.util.ArrayList;

@Keep
public class MTIKStickerFixInfo implements Cloneable {
    @Keep
    public MTIKGradientType mGradientType;
    @Keep
    public MTIKColor mColorStart;
    @Keep
    public MTIKColor mColorEnd;
    @Keep
    public ArrayList<MTIKColor> mColors;
    @Keep
    public float[] mColorsWeight;
    @Keep
    public String mImagePath;
    @Keep
    public NativeBitmap mBitmap;
    @Keep
    public float mRotate;
    @Keep
    public MTIKStickerStretchType mStretchType;
    @Keep
    public PointF mGradientcOffset;
    @Keep
    public PointF mGradientcOffset2;
    @Keep
    public Size mSize;
    @Keep
    public int mTextureMode;
    @Keep
    public boolean mUseDefaultTextureMode;
    @Keep
    public float mTextureOffsetX;
    @Keep
    public float mTextureOffsetY;
    @Keep
    public float mTextureWidthRatio;
    @Keep
    public boolean mUseDefaultTextureWidthRatio;
    @Keep
    public int mBlendMode;
    @Keep
    public boolean mUseDefaultBlendMode;
    @Keep
    public float mBlendAlpha;
    @Keep
    public boolean mUseDefaultBlendAlpha;
    @Keep
    public int mSVGMaxTextureSize;
    @Keep
    public int mSVGMaxRenderCount;

    /**
     * The stretch type starts at MTIKStickerStretchTypeNum, which isValid treats as unset, so an
     * image path or bitmap counts only once another stretch type is chosen. mSize starts as 0 by
     * 0, and fields not listed here keep the Java defaults of 0, false or null.
     */
    public MTIKStickerFixInfo() {
        mGradientType = MTIKGradientType.MTIKGradientType_Line;
        mColorStart = null;
        mColorEnd = null;
        mColors = null;
        mColorsWeight = null;
        mImagePath = null;
        mBitmap = null;
        mRotate = 0;
        mStretchType = MTIKStickerStretchType.MTIKStickerStretchTypeNum;

        mSize = new Size(0, 0);
    }

    /**
     * Accepts either both end colours or a non-empty colour list with a non-empty weight array.
     * The two lengths are not compared, so three colours with one weight still pass.
     */
    public boolean isColorValid() {
        if (null != mColorStart && null != mColorEnd) {
            return true;
        }

        if (null != mColors && null != mColorsWeight && mColors.size() > 0 && mColorsWeight.length > 0) {
            return true;
        }

        return false;
    }

    /**
     * Runs the colour checks of isColorValid first, then accepts an image path or bitmap paired
     * with any stretch type other than MTIKStickerStretchTypeNum. For example, a path with
     * MTIKStickerStretchTypeNum and no colours returns false.
     */
    public boolean isValid() {
        if (null != mColorStart && null != mColorEnd) {
            return true;
        }

        if (null != mColors && null != mColorsWeight && mColors.size() > 0 && mColorsWeight.length > 0) {
            return true;
        }

        if (null != mImagePath && MTIKStickerStretchType.MTIKStickerStretchTypeNum != mStretchType) {
            return true;
        }

        if (null != mBitmap && MTIKStickerStretchType.MTIKStickerStretchTypeNum != mStretchType) {
            return true;
        }
        return false;
    }

    @Override
    public MTIKStickerFixInfo clone() {
        MTIKStickerFixInfo fixInfo = null;
        try {
            // super.clone first copies every field by reference, and the lines below replace only
            // some of them.
            fixInfo = (MTIKStickerFixInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AndroidRuntimeException(e);
        }
        fixInfo.mColorStart = (this.mColorStart == null ? null : this.mColorStart.clone());
        fixInfo.mColorEnd = (this.mColorEnd == null ? null : this.mColorEnd.clone());
        fixInfo.mRotate = this.mRotate;
        fixInfo.mImagePath = this.mImagePath;
        fixInfo.mStretchType = this.mStretchType;
        fixInfo.mGradientType = this.mGradientType;
        // The two PointF offsets and mColorsWeight stay shared, so changing one of them in place
        // changes the other object too.
        fixInfo.mGradientcOffset = this.mGradientcOffset;
        fixInfo.mGradientcOffset2 = this.mGradientcOffset2;
        fixInfo.mSize = (this.mSize == null ? null : this.mSize.clone());
        // The new list is separate, but its MTIKColor items are the same objects.
        fixInfo.mColors = (this.mColors == null ? null : new ArrayList<>(mColors));
        fixInfo.mColorsWeight = this.mColorsWeight;
        fixInfo.mBitmap = (this.mBitmap == null ? null : this.mBitmap.copy());

        return fixInfo;
    }
}
