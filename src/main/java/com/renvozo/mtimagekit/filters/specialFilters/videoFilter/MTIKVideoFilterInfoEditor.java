/*
 * Holds a snapshot of video-filter settings and pushes it back onto a video filter. The
 * constructor reads the current shape-mask path and blur from the filter. The caller fills the
 * other public fields, where null means leave that setting alone. apply checks the filter type,
 * binds a manager if the filter has none, then sets blur, material, mask, locate statuses, cycle
 * and audio in that order. dispose drops the two locate statuses.
 */
package com.renvozo.mtimagekit.filters.specialFilters.videoFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKMaterialInfo;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKTextureLocateStatus;

/**
 * 视频滤镜参数编辑类 <br/>
 */
public class MTIKVideoFilterInfoEditor extends MTIKFilterInfoEditor {
    private String TAG = "MTIKVideoInfoEditor";

    /**
     * A boxed Boolean, so null means not set and apply leaves the filter's cycle flag untouched;
     * mOpenAudio follows the same rule.
     */
    public Boolean mCycle = null;

    public Boolean mOpenAudio = null;

    public MTIKMaterialInfo mMaterialInfo = null;

    public MTIKTextureLocateStatus mTexLocateStatus = null;

    public MTIKFilterLocateStatus mLocateStatus = null;

    /**
     * Filled from the filter by the constructor; when it is null, apply still clears the mask
     * rather than skipping it.
     */
    public String mShapeMaskPath = null;

    /**
     * A primitive with no unset state, so apply always writes it, even when it is still the
     * initial 0.
     */
    public float mShapeMaskBlurAlpha = 0f;

    public MTIKVideoFilterInfoEditor(MTIKFilter filter) {
        super();
        this.mFilter = filter;
        // A null filter passes the cast. For a null filter or a non-video type, mShapeMaskPath
        // stays null and mShapeMaskBlurAlpha stays 0.
        MTIKVideoFilter videoFilter = (MTIKVideoFilter)filter;
        if (videoFilter == null || videoFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeVideo) {
            return;
        }
        this.mShapeMaskPath = videoFilter.getShapeMaskPath();
        this.mShapeMaskBlurAlpha = videoFilter.getShapeMaskBlur();
    }

    @Override
    public void apply(MTIKManager manager) {
        MTIKVideoFilter videoFilter = (MTIKVideoFilter) mFilter;
        if (videoFilter == null || videoFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeVideo) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        // A manager is bound only when the filter has none; in that case a null argument aborts
        // before any setting is written.
        if (videoFilter.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            videoFilter.setManager(manager);
            videoFilter.setManagerInner(manager.getManagerInner());
        }

        // Blur goes first, with redraw false and touch type Up, so no render is requested here.
        videoFilter.setShapeMaskBlur(mShapeMaskBlurAlpha, false, MTIKOutTouchType.MTIKOutTouchTypeUp);

        if (mMaterialInfo != null) {
            videoFilter.setMaterialInfo(mMaterialInfo);
        }

        // A null path does not skip the step: the two-argument overload passes an empty, non-null
        // path with autoAdapt true and redraw false.
        if (mShapeMaskPath != null) {
            videoFilter.setShapeMask(mShapeMaskPath, false, false);
        } else {
            videoFilter.setShapeMask("", false);
        }

        if(mLocateStatus != null) {
            videoFilter.setLocateStatus(mLocateStatus);
        }

        if (mTexLocateStatus != null) {
            videoFilter.setTextureLocateStatus(mTexLocateStatus);
        }

        if (mCycle != null) {
            videoFilter.setCycle(mCycle);
        }

        if (mOpenAudio != null) {
            videoFilter.openAudio(mOpenAudio);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only the two locate statuses are cleared here; the other fields keep their values.
        mTexLocateStatus = null;
        mLocateStatus = null;
    }
}
