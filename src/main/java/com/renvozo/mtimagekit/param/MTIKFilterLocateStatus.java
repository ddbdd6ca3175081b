/*
 * Describes where and how a filter sits: a normalized center, a width ratio, an aspect ratio,
 * flips, a rotation, alpha and the reference frame. equals and hashCode compare the first nine of
 * these fields and leave out the two globe coefficients, so two states that differ only in those
 * count as equal. clone copies all eleven fields, and GetCopy simply delegates to it.
 */
package com.renvozo.mtimagekit.param;

import android.util.AndroidRuntimeException;

import androidx.annotation.Keep;

/**
 * 定位状态，根据中心点、宽高比、旋转和翻转信息确定生效信息
 */
@Keep
public class MTIKFilterLocateStatus implements Cloneable {

    /**
     * 中心点坐标 xy  参考左上角 (0,0) 和右下角 (1,1)
     */
    public float mCenterX;
    public float mCenterY;

    /**
     * 宽度  参考宽度 1
     */
    public float mWidthRatio;

    /**
     * 宽高比， 素材定位中不可用
     */
    public float mWHRatio;

    /**
     * 水平翻转
     */
    public boolean mFlip;

    /**
     * 垂直翻转
     */
    public boolean mVFlip;

    /**
     * 旋转角度，角度（顺时针为正，逆时针负数）
     */
    public float mRotate;

    /**
     * 透明度
     */
    public float mAlpha;

    /**
     * 当前编辑滤镜基于原始的图片和当前view画面区域，  true:基于View  false:基于图片
     */
    public boolean mBaseTexOrView;

    /**
     * These two fields play no part in equals or hashCode, but clone copies them; their defaults
     * are 0 and 1.
     */
    public float mGlobeCoefWidth;
    public float mGlobeCoefHeight;

    /**
     * Defaults center the filter at (0.5, 0.5), half the reference width, no flip, no rotation and
     * full alpha; mWHRatio starts at -1 rather than a real ratio.
     */
    public MTIKFilterLocateStatus() {
        mCenterX = 0.5f;
        mCenterY = 0.5f;
        mWidthRatio = 0.5f;
        mWHRatio = -1f;
        mFlip = false;
        mVFlip = false;
        mRotate = 0;
        mAlpha = 1;
        mBaseTexOrView = true;

        mGlobeCoefWidth = 0.f;
        mGlobeCoefHeight = 1.f;
    }

    /**
     * 获取副本
     *
     * @return 副本结构体
     * @deprecated Use clone()
     */
    @Deprecated
    public MTIKFilterLocateStatus GetCopy() {
        return this.clone();
    }

    /**
     * A null or foreign type fails the instanceof test and returns false. Floats are compared with
     * !=, so a NaN field never matches itself, while 0.0f and -0.0f match.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MTIKFilterLocateStatus)) {
            return false;
        }

        MTIKFilterLocateStatus locateStatus = (MTIKFilterLocateStatus) obj;
        if (mCenterX != locateStatus.mCenterX) {
            return false;
        }

        if (mCenterY != locateStatus.mCenterY) {
            return false;
        }

        if (mWidthRatio != locateStatus.mWidthRatio) {
            return false;
        }

        if (mWHRatio != locateStatus.mWHRatio) {
            return false;
        }

        if (mRotate != locateStatus.mRotate) {
            return false;
        }

        if (mFlip != locateStatus.mFlip) {
            return false;
        }

        if (mVFlip != locateStatus.mVFlip) {
            return false;
        }

        if (mAlpha != locateStatus.mAlpha) {
            return false;
        }

        if (mBaseTexOrView != locateStatus.mBaseTexOrView) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals(), so mGlobeCoefWidth and mGlobeCoefHeight are left out.
        int result = floatHash(mCenterX);
        result = 31 * result + floatHash(mCenterY);
        result = 31 * result + floatHash(mWidthRatio);
        result = 31 * result + floatHash(mWHRatio);
        result = 31 * result + floatHash(mRotate);
        result = 31 * result + (mFlip ? 1 : 0);
        result = 31 * result + (mVFlip ? 1 : 0);
        result = 31 * result + floatHash(mAlpha);
        result = 31 * result + (mBaseTexOrView ? 1 : 0);
        return result;
    }

    private static int floatHash(float value) {
        // 0.0f and -0.0f are equal under !=, so both hash to 0.
        return value == 0.0f ? 0 : Float.floatToIntBits(value);
    }

    /**
     * Every field is a primitive, so the copy shares nothing with the original. The catch cannot
     * trigger because the class implements Cloneable, but if it did, the exception would be
     * rethrown unchecked.
     */
    @Override
    public MTIKFilterLocateStatus clone() {
        try {
            MTIKFilterLocateStatus clone = (MTIKFilterLocateStatus) super.clone();
            clone.mCenterX = mCenterX;
            clone.mCenterY = mCenterY;
            clone.mWidthRatio = mWidthRatio;
            clone.mWHRatio = mWHRatio;
            clone.mRotate = mRotate;
            clone.mFlip = mFlip;
            clone.mVFlip = mVFlip;
            clone.mAlpha = mAlpha;
            clone.mBaseTexOrView = mBaseTexOrView;
            clone.mGlobeCoefWidth = mGlobeCoefWidth;
            clone.mGlobeCoefHeight = mGlobeCoefHeight;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AndroidRuntimeException(e);
        }
    }
}
