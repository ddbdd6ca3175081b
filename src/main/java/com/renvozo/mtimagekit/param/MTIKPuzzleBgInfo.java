/*
 * Describes a puzzle canvas background: its kind, gradient colours and angle, resource path,
 * ratio, fill mode, size and optional frame animation. isValid checks only that the fields the
 * chosen background type needs are present, and isColorValid checks only that both gradient end
 * colours are non-null.
 */
package com.renvozo.mtimagekit.param;

import android.graphics.PointF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.cplusplusbase.Size;

import java.util.ArrayList;

@Keep
public class MTIKPuzzleBgInfo
{
    /**
     * 背景渐变类型，默认使用线性渐变 @see MTIKGradientType.
     */
    public MTIKGradientType mGradientType = MTIKGradientType.MTIKGradientType_Line;
    /**
     * mColorStart 渐变起始色值，由 [0~1] 之间的4个浮点数表示，依次为 r、g、b、a.
     */
    public MTIKColor mColorStart = new MTIKColor();
    /**
     * mColorEnd 渐变结束色值，由 [0~1] 之间的4个浮点数表示，依次为 r、g、b、a.
     */
    public MTIKColor mColorEnd = new MTIKColor();

    public float[] mColorsWeight;

    public PointF mGradientcOffset;
    /**
     * 旋转角度，单位：度.
     */
    public float mRotate = 0f;
    /**
     * 背景资源路径.
     */
    public String mPath = null;
    /**
     * 背景类型，默认无背景 @see MTIKPuzzleBgType.
     */
    public MTIKPuzzleBgType mBgType = MTIKPuzzleBgType.MTIKPuzzleBgTypeNone;
    /**
     * 画布比例，默认是根据主图进行适配 @see MTIKPuzzleBgRatio.
     */
    public MTIKPuzzleBgRatio mRatioType = MTIKPuzzleBgRatio.MTIKPuzzleBgRatio_IMAGE;
    /**
     * 自定义画布比例.
     */
    public float mCustomBgRatio = -1.0f;

    /**
     * 强制重新计算 mRotate 角度同步渐变
     */
    public boolean mForceAngleSync = false;
    /**
     * 背景图填充模式
     */
    public MTIKStickerStretchType mFillMode = MTIKStickerStretchType.MTIKStickerStretchTypeTiled;
    /**
     * 下载包自定义尺寸
     */
    public Size mSize = new Size(-1, -1);

    public String mBgFilterPath = "";
    public MTIKFrameAnimationInfo mFrameInfo = null;
    /**
     * Null by default; when non-empty, isValid accepts a colour background even without start and
     * end colours.
     */
    public ArrayList<MTIKColor> mColors = null;

    public MTIKPuzzleBgInfo()
    {
    }

    /**
     * 渐变色值是否合法.
     */
    public boolean isColorValid()
    {
        return mColorStart != null && mColorEnd != null;
    }

    /**
     * 判断对象是否为有效数据，主要是用于判断渐变的数据源是否完整和合法.
     */
    public boolean isValid()
    {

        if (mBgType == null)
        {
            return false;
        }
        // A colour background passes with a non-empty mColors or with both end colours set; for
        // example, empty mColors with mColorStart and mColorEnd set still passes.
        if (mBgType == MTIKPuzzleBgType.MTIKPuzzleBgTypeColor
                && (mColors == null || mColors.isEmpty())
                && (mColorStart == null || mColorEnd == null))
        {
            return false;
        }
        // Picture, effect and config backgrounds need a path; an empty string passes, and only
        // null fails.
        if (((mBgType == MTIKPuzzleBgType.MTIKPuzzleBgTypePic)
                || (mBgType == MTIKPuzzleBgType.MTIKPuzzleBgTypeEffect)
                || (mBgType == MTIKPuzzleBgType.MTIKPuzzleBgTypeConfig)) && mPath == null)
        {
            return false;
        }
        // Frame animation needs mFrameInfo present and valid(); other types, including none, skip
        // these checks and return true.
        if (mBgType == MTIKPuzzleBgType.MTIKPuzzleBgTypeFrameAnimation)
        {
            if (mFrameInfo == null)
            {
                return false;
            }
            if (!mFrameInfo.valid())
            {
                return false;
            }
        }
        return true;
    }
}
