/*
 * Holds collage settings in public fields and pushes them to a collage filter when apply runs.
 * Locate status and visible rect are sent only when non-null, while canvas count and ratio are
 * always sent, and the ratio is always set without animation. apply checks the filter type before
 * casting, and logs an error and sets nothing when the filter is null or not a collage.
 */
package com.renvozo.mtimagekit.filters.specialFilters.collageFilter;

import android.graphics.RectF;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;

/*
 * 拼图滤镜参数编辑器
 */
public class MTIKCollageFilterInfoEditor extends MTIKFilterInfoEditor {

    private String TAG = "MTIKCollageFilterInfoEditor";

    /**
     * 定位状态，为null时不设置
     */
    public MTIKFilterLocateStatus mLocateStatus = null;

    /**
     * 画布数量
     */
    public int mCanvasCount = 1;

    /**
     * 当前可视区域，为null时不设置
     */
    public RectF mVisibleRect;

    /**
     * 画布比例
     */
    public float mCanvasRatio;

    /**
     * 初始化
     */
    public MTIKCollageFilterInfoEditor(MTIKFilter filter) {
        mFilter = filter;
    }

    @Override
    public void apply(MTIKManager manager) {
        // The type check guards the cast below, so a null filter or a filter of another type
        // leaves every setting untouched.
        if (mFilter != null && mFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeCollage) {
            MTIKCollageFilter collageFilter = (MTIKCollageFilter)mFilter;

            if (mLocateStatus != null) {
                mFilter.setLocateStatus(mLocateStatus);
            }

            // Sent even if never assigned, so the default of 1 reaches the filter.
            collageFilter.setCanvasCount(mCanvasCount);

            if (mVisibleRect != null) {
                collageFilter.setVisibleRect(mVisibleRect);
            }

            // mCanvasRatio has no initializer, so unless a caller sets it, 0.0f is sent as the
            // ratio.
            collageFilter.setCanvasRatio(mCanvasRatio, false);
        } else {
            MTIKLog.e(TAG, "param error.");
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
