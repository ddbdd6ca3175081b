/*
 * Pushes an editor's mask image path onto its mask filter when apply runs: it checks that the
 * attached filter has the mask type, binds the fallback manager if the filter has none, asks the
 * filter to load a non-empty path, then finishes with applyBase.
 */
package com.renvozo.mtimagekit.filters.specialFilters.maskFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterType;

public class MTIKMaskFilterInfoEditor extends MTIKFilterInfoEditor {
    private String TAG = "MTIKMaskFilterEditor";

    /**
     * 蒙版贴图的素材路径
     */
    public String maskImagePath = null;

    /**
     * 将该编辑器应用到其关联的滤镜上
     *
     * @param manager 滤镜未关联管理器时使用的管理器
     */
    @Override
    public void apply(MTIKManager manager) {

        if (mFilter != null && mFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeMask) {
            MTIKMaskFilter filter = (MTIKMaskFilter) mFilter;

            // With neither its own manager nor a fallback, apply logs an error and returns before
            // loading the path or calling applyBase.
            if (filter.getMTIKManager() == null) {
                if (manager == null) {
                    MTIKLog.e(TAG, "param error: no manager provided");
                    return;
                } else {
                    filter.setManager(manager);
                    filter.setManagerInner(manager.getManagerInner());
                }
            }

            String imagePath = maskImagePath;
            // An empty path is skipped here as well as null, while loadMaskMaterial itself only
            // filters out null.
            if (imagePath != null && !imagePath.isEmpty()) {
                filter.loadMaskMaterial(imagePath);
            }
            applyBase();
        } else {
            MTIKLog.e(TAG, "param error: invalid filter or filter type");
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        maskImagePath = null;
    }
}
