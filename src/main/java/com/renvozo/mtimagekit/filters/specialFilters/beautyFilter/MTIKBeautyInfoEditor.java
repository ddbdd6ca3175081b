/*
 * Holds beauty settings in public fields and pushes them onto a beauty filter in apply, while
 * dispose resets them to null or 0. apply only proceeds when mFilter is of type
 * MTIKFilterTypeBeauty; if that filter has no manager yet, it attaches the given one, and with no
 * manager it logs and stops.
 */
package com.renvozo.mtimagekit.filters.specialFilters.beautyFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

/**
 * 美颜滤镜参数调整工具，调整项包括道具、素材特性、强度
 *
 * 调用 apply 接口后，参数设置给真实滤镜进行使用
 */
public class MTIKBeautyInfoEditor extends MTIKFilterInfoEditor {
    private static final String TAG = "MTIKBeautyInfoEditor";

    public String mRootPath = null;
    public int mMaterialFeatures = 0;
    public float mAlpha = 0;

    /**
     * 将参数应用到滤镜效果中
     *
     * @param manager
     * 接入方 MTIKManager
     */
    @Override
    public void apply(MTIKManager manager) {
        if (mFilter != null && mFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeBeauty) {
            MTIKBeautyFilter filter = (MTIKBeautyFilter) mFilter;
            // A filter that already has a manager keeps it, and the argument is then ignored.
            if (filter.getMTIKManager() == null) {
                if (manager != null) {
                    filter.setManager(manager);
                    filter.setManagerInner(manager.getManagerInner());
                } else {
                    MTIKLog.e(TAG, "param error.");
                    return;
                }
            }

            // A null mRootPath reaches the native side as an empty string.
            filter.setEffectPath(mRootPath);
            filter.setMaterialFeatures(mMaterialFeatures);
            // Sent as a touch-up with dependImageRedo false.
            filter.setAlpha(mAlpha, MTIKOutTouchType.MTIKOutTouchTypeUp, false);
        } else {
            MTIKLog.e(TAG, "param error.");
        }
    }

    /**
     * 释放参数设置
     */
    @Override
    public void dispose() {
        super.dispose();
        mRootPath = null;
        mMaterialFeatures = 0;
        mAlpha = 0;
    }
}
