/*
 * Holds the settings for the virtual-background filter and pushes them into it when apply is
 * called. apply first attaches a manager if the filter has none, then initializes the AI engine,
 * sets the AR config path and old-effect paths when present, sends the parameters without a
 * render, and finally hands over the body-segment or mask image chosen by model type. The images
 * are passed with recycle off, so the editor keeps them. dispose only drops references.
 */
package com.renvozo.mtimagekit.filters.specialFilters.bgVirtualFilter;

import android.content.Context;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKBgVirtualParams;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

public class MTIKBgVirtualFilterEditor extends MTIKFilterInfoEditor {
    private final String TAG = "MTIKBgVirtualFilterEditor";
    /**
     * Must be set before apply, which reads mModelType from it without a null check.
     */
    public MTIKBgVirtualParams mBgVirtualParams;
    public Context mContext = null;
    public String mAiModelPath = null;
    public String mArConfigtPath = null;
    /**
     * Passed to the filter with recycle false and only nulled in dispose, so whoever set these
     * images keeps responsibility for recycling them.
     */
    public NativeBitmap mMaskImage = null;
    public NativeBitmap mBodySegmentImage = null;
    public String mOldEffectKernelPath = null;
    public String mOldEffectLutPath = null;

    public MTIKBgVirtualFilterEditor() {
        super();
    }

    @Override
    public void apply(MTIKManager iMgr) {
        // The filter-type check comes before the cast, so a filter of another type only logs an
        // error instead of throwing ClassCastException.
        if (mFilter != null && mFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeBgVirtual) {
            MTIKBgVirtualFilter mFilterIns = (MTIKBgVirtualFilter)mFilter;
            // A manager is attached only when the filter has none; if none is passed either, apply
            // logs the error and stops.
            if (mFilterIns.getMTIKManager() == null) {
                if (iMgr == null) {
                    MTIKLog.e(TAG, "param error.");
                    return;
                } else {
                    mFilterIns.setManager(iMgr);
                    mFilterIns.setManagerInner(iMgr.getManagerInner());
                }
            }

            //加载模型
            MTIKManager aiMgr = iMgr != null ? iMgr : mFilterIns.getMTIKManager();
            // A manager passed to apply takes precedence over the one already on the filter when
            // initializing the AI engine.
            if (mAiModelPath != null && mContext != null && aiMgr != null && aiMgr.getManagerInner() != null) {
                aiMgr.getManagerInner().initMTAiEngine(mContext, mAiModelPath);
            } else {
                // Missing any of path, context or manager only logs an error, and apply continues
                // without initializing the AI engine.
                MTIKLog.e(TAG, "error, needs midas model.");
            }

            //AR 配置路径
            if (mArConfigtPath != null) {
                mFilterIns.setARConfigPath(mArConfigtPath);
            }

            //老电影效果
            if (null != mOldEffectLutPath && null != mOldEffectKernelPath) {
                mFilterIns.setOldEffectPath(mOldEffectKernelPath, mOldEffectLutPath);
            }

            // beDraw is false, so this call requests no render.
            mFilterIns.setParams(mBgVirtualParams, MTIKOutTouchType.MTIKOutTouchTypeUp, false);

            // Model type 2 uses the body-segment image, while types 3, 4 and 5 use the mask.
            // Example: with mModelType 4 the body-segment image is ignored even if set.
            if (mBgVirtualParams.mModelType == 2) {
                if (mBodySegmentImage != null) {
                    mFilterIns.setNativeBitmap2BodySegmentImage(mBodySegmentImage, false);
                } else {
                    MTIKLog.e(TAG, "mBodySegmentImage is null.");
                }
            }

            //模型类型 3、4、5 使用蒙版图
            if (mBgVirtualParams.mModelType == 3
                    || mBgVirtualParams.mModelType == 4
                    || mBgVirtualParams.mModelType == 5) {
                // A missing mask is skipped without logging, unlike a missing body-segment image.
                if (mMaskImage != null) {
                    mFilterIns.setNativeBitmap2MaskImage(mMaskImage, false);
                }
            }
        } else {
            MTIKLog.e(TAG, "param error.");
        }
    }

    @Override
    public void dispose() {
        // The parent's cleanup runs first. The fields are then nulled without recycling the
        // images.
        super.dispose();
        mContext = null;
        mAiModelPath = null;
        mArConfigtPath = null;
        mMaskImage = null;
        mBodySegmentImage = null;
        mBgVirtualParams = null;
        mOldEffectKernelPath = null;
        mOldEffectLutPath = null;
    }
}
