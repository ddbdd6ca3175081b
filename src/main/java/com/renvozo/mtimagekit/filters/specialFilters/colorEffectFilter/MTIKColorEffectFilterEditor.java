/*
 * Holds mask path and fix-info values and, in apply, pushes them onto a color effect filter. apply
 * refuses a missing or wrongly typed filter, attaches the given manager when the filter has none,
 * then sets the mask path and, if present, loads the fix info.
 */
package com.renvozo.mtimagekit.filters.specialFilters.colorEffectFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo;

/**
 * 滤镜编辑器
 */

public class MTIKColorEffectFilterEditor extends MTIKFilterInfoEditor {

    private String TAG = "MTIKColorEffectFilterEditor";

    public MTIKColorEffectFilterEditor(MTIKFilter filterProxy) {
        super();
        this.mFilter = filterProxy;
    }

    public String mMaskPath = null; // 蒙版路径

    public MTIKStickerFixInfo mColorFixInfo = null;

    /**
     * 应用编辑参数
     */
    @Override
    public void apply(MTIKManager manager) {
        // Both failure cases only log and return; nothing is applied.
        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeColorEffectEffect) {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        MTIKColorEffectFilter filter = (MTIKColorEffectFilter) mFilter;
        if (filter.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            filter.setManager(manager);
            filter.setManagerInner(manager.getManagerInner());
        }
        filter.setMaskPath(this.mMaskPath);
        // Loaded as non-manual, so loadNewFixInfoSticker queues no render; the mask path above is
        // set even when null.
        if (this.mColorFixInfo != null) {
            filter.loadNewFixInfoSticker(this.mColorFixInfo, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
        }
    }


    @Override
    public void dispose() {
        super.dispose();
    }
}
