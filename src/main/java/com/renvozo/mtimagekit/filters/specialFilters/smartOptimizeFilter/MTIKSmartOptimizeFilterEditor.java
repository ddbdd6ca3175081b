/*
 * Pushes pending smart-optimize settings into an MTIKSmartOptimizeFilter. apply checks the filter
 * type, binds a manager if the filter has none, then sets the optimize type before the parameters.
 * Each field acts as "not set" when it holds its default, so only changed values are sent.
 */
package com.renvozo.mtimagekit.filters.specialFilters.smartOptimizeFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKSmartOptimizeParams;
import com.renvozo.mtimagekit.param.MTIKSmartOptimizeType;

import java.util.ArrayList;

public class MTIKSmartOptimizeFilterEditor extends MTIKFilterInfoEditor {
    private String TAG = "MTIKSmartOptimizeFilterEditor";

    public ArrayList<MTIKSmartOptimizeParams> mSmartOptimizeParams = null;
    /**
     * MTIKSmartOptimizeTypeNum means no type was chosen, so apply does not call
     * setSmartOptimizeType.
     */
    public MTIKSmartOptimizeType mType = MTIKSmartOptimizeType.MTIKSmartOptimizeTypeNum;
    /**
     * Passed to setParams as its ApplyNow argument.
     */
    public boolean isRender = false;

    public MTIKSmartOptimizeFilterEditor() {
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void apply(MTIKManager manager) {
        // 滤镜判空
        MTIKSmartOptimizeFilter cs = (MTIKSmartOptimizeFilter) mFilter;
        // The cast comes before the check, so a null filter passes the cast and is then rejected
        // here.
        if (cs == null || cs.getFilterType() != MTIKFilterType.MTIKFilterTypeSmartOptimize) {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        // 管理器判空
        if (cs.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            cs.setManager(manager);
            cs.setManagerInner(manager.getManagerInner());
        }

        // 设置优化类型
        if (mType != MTIKSmartOptimizeType.MTIKSmartOptimizeTypeNum) {
            // The filter queues this on its manager context with runAsync, so the type is applied
            // after apply returns, not during it.
            cs.setSmartOptimizeType(mType);
        }

        // 参数设置
        if (mSmartOptimizeParams != null) {
            // The two-argument overload is used, so no completion callback is given. A null list
            // is skipped and leaves the filter's current parameters unchanged.
            cs.setParams(mSmartOptimizeParams, isRender);
        }
    }
}
