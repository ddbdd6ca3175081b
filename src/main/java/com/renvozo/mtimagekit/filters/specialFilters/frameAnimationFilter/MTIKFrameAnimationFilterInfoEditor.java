/*
 * Buffers frame-animation settings in public fields and writes them all to the wrapped filter in
 * one apply() pass. The constructor checks the filter type and copies a few current values from
 * it. apply() repeats the check, gives the filter a manager if it lacks one, then pushes each
 * setting. A null path is sent as an empty string. dispose() only drops the two locate-status
 * references after the base cleanup.
 */
package com.renvozo.mtimagekit.filters.specialFilters.frameAnimationFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKMaterialInfo;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKTextureLocateStatus;

import java.util.ArrayList;

/**
 * Holds frame-animation settings and pushes them to mFilter in apply(). The constructor reads back
 * only the shape mask and fullscreen mask paths and the shape mask blur; every other field keeps
 * its default until set.
 */
public class MTIKFrameAnimationFilterInfoEditor extends MTIKFilterInfoEditor {
    private String TAG = "MTIKFrameAnimationInfoEditor";

    /**
     * Pushed only when non-null; null leaves the filter's current material as it is.
     */
    public MTIKMaterialInfo mMaterialInfo = null;
    public MTIKTextureLocateStatus mTexLocateStatus = null;
    /**
     * When non-null, apply() pushes it exactly once; mNeedUpdateTransform decides whether that
     * happens before or after the dynamic stroke mask is set.
     */
    public MTIKFilterLocateStatus mLocateStatus = null;  ///< 滤镜变换
    /**
     * A null path is sent as "" in apply(), so null clears the mask instead of keeping the
     * filter's current one.
     */
    public String mShapeMaskPath = null;          ///< 读取shape Mask的路径
    /**
     * Same rule as mShapeMaskPath: null is sent to loadDynamicStrokePath as "".
     */
    public String mDynamicStrokePath = null;
    public String mDynamicStrokeMaskPath = null;
    /**
     * Boxed so that null means "leave unchanged"; only a non-null value reaches setCycle.
     */
    public Boolean       mCycle                     = null;
    public float         mShapeMaskBlurAlpha        = 0.0f;        ///< 模糊系数
    /**
     * This field, mDynamicStrokeThickness and mDynamicStrokeColor have no initializer, so they
     * start at 0.0f, 0.0f and null. apply() writes all three every time.
     */
    public float         mDynamicStrokeDistance;               ///< 拖尾长度
    public float         mDynamicStrokeThickness;              ///< 拖尾粗细
    public ArrayList<Integer> mDynamicStrokeColor;                      ///< 拖尾颜色
    /**
     * Only applied while the filter reports a non-static dynamic stroke.
     */
    public boolean             mIsLiveCoverEnabled  = false;   ///< 是否有拖尾覆盖效果
    /**
     * With the default true, the locate status is pushed after the dynamic stroke mask; with
     * false, it is pushed before the mask.
     */
    public boolean             mNeedUpdateTransform = true;    ///< 是否需要更新变换

    public String mFullscreenMaskImagePath = null; ///< 全屏蒙版路径

    public MTIKFrameAnimationFilterInfoEditor(MTIKFilter filter) {
        super();
        mFilter = filter;

        // A null filter passes the cast and is stopped by the type check, which leaves every field
        // at its default.
        MTIKFrameAnimationFilter frameAnimationFilter = (MTIKFrameAnimationFilter)filter;
        if (null == frameAnimationFilter || frameAnimationFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeFrameAnimation) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        mShapeMaskPath = frameAnimationFilter.getShapeMaskPath();
        mFullscreenMaskImagePath = frameAnimationFilter.getFullscreenMaskPath();
        mShapeMaskBlurAlpha = frameAnimationFilter.getShapeMaskBlur();
    }

    @Override
    public void apply(MTIKManager manager) {
        // Repeats the constructor's validation; on failure nothing is pushed.
        MTIKFrameAnimationFilter frameAnimationFilter = (MTIKFrameAnimationFilter)mFilter;
        if (null == frameAnimationFilter || frameAnimationFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeFrameAnimation) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        // The manager argument is only needed when the filter has none yet. A null manager in that
        // case aborts before any setting is pushed.
        if (null == frameAnimationFilter.getMTIKManager()) {
            if (null == manager) {
                MTIKLog.e(TAG, "param error.");
                return;
            }

            frameAnimationFilter.setManager(manager);
            frameAnimationFilter.setManagerInner(manager.getManagerInner());
        }

        if (null != mMaterialInfo) {
            frameAnimationFilter.setMaterialInfo(mMaterialInfo);
        }

        if (null != mShapeMaskPath) {
            // A non-null path goes through the three-argument overload; clearing goes through the
            // two-argument one.
            frameAnimationFilter.setShapeMask(mShapeMaskPath, false, false);
        } else {
            frameAnimationFilter.setShapeMask("", false);
        }

        if (null != mFullscreenMaskImagePath) {
            frameAnimationFilter.setFullscreenMask(mFullscreenMaskImagePath);
        } else {
            frameAnimationFilter.setFullscreenMask("");
        }

        if (null != mDynamicStrokePath) {
            frameAnimationFilter.loadDynamicStrokePath(mDynamicStrokePath);
        } else {
            frameAnimationFilter.loadDynamicStrokePath("");
        }

        // This is the first of two mutually exclusive branches: it runs only when
        // mNeedUpdateTransform is false.
        if (null != mLocateStatus && !mNeedUpdateTransform) {
            frameAnimationFilter.setLocateStatus(mLocateStatus);
        }

        if (null != mDynamicStrokeMaskPath) {
            frameAnimationFilter.setDynamicStrokeMask(mDynamicStrokeMaskPath, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
        } else {
            frameAnimationFilter.setDynamicStrokeMask("", false, MTIKOutTouchType.MTIKOutTouchTypeUp);
        }

        // This is the second branch, for mNeedUpdateTransform true; it runs after the stroke mask
        // has been set.
        if (null != mLocateStatus && mNeedUpdateTransform) {
            frameAnimationFilter.setLocateStatus(mLocateStatus);
        }

        // These four setters run on every apply() whether or not the fields were set. Each one
        // passes false and MTIKOutTouchTypeUp, like the stroke-mask call above.
        frameAnimationFilter.setDynamicStrokeDistance(mDynamicStrokeDistance, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
        frameAnimationFilter.setDynamicStrokeThickness(mDynamicStrokeThickness, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
        frameAnimationFilter.setDynamicStrokeColor(mDynamicStrokeColor, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
        frameAnimationFilter.setShapeMaskBlur(mShapeMaskBlurAlpha, false, MTIKOutTouchType.MTIKOutTouchTypeUp);

        if (!frameAnimationFilter.getDynamicStrokeStaticState()) {
            frameAnimationFilter.setLiveCoverEnabled(mIsLiveCoverEnabled);
        }

        if (null != mTexLocateStatus) {
            frameAnimationFilter.setTextureLocateStatus(mTexLocateStatus);
        }
        if(null != mCycle) {
            frameAnimationFilter.setCycle(mCycle);
        }
    }

    @Override
    public void dispose() {
        // Base cleanup runs first; only the two locate-status references are cleared, and the
        // other fields keep their values.
        super.dispose();
        mTexLocateStatus = null;
        mLocateStatus    = null;
    }
}
