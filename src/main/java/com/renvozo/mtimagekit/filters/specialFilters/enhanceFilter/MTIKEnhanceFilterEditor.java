/*
 * Pushes the editor's stored enhance settings onto its enhance filter: the main params, the list
 * of part params and an optional alpha smear mask. apply binds a manager to the filter when it has
 * none. It then makes the filter's part-param list match this editor's list in length and content.
 */
package com.renvozo.mtimagekit.filters.specialFilters.enhanceFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKEnhanceParams;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

import java.util.LinkedList;

public class MTIKEnhanceFilterEditor extends MTIKFilterInfoEditor {

    public MTIKEnhanceParams enhanceParams;
    public LinkedList<MTIKEnhanceParams> enhancePartParams;
    public String mAlphaSmearMask = null;

    private String TAG = "MTIKEnhanceFilterEditor";

    @Override
    public void apply(MTIKManager managerRef) {
        MTIKFilter filter = mFilter;
        if (filter == null || filter.getFilterType() != MTIKFilterType.MTIKFilterTypeEnhance) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        MTIKEnhanceFilter enhanceFilter = ((MTIKEnhanceFilter) mFilter);
        // A manager already on the filter takes precedence; managerRef is only used, and only
        // required, when the filter has none.
        if (enhanceFilter.getMTIKManager() == null) {
            if (managerRef == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }

            enhanceFilter.setManager(managerRef);
            enhanceFilter.setManagerInner(managerRef.getManagerInner());
        }

        enhanceFilter.materialPathInit();

        enhanceFilter.setParams(enhanceParams, MTIKOutTouchType.MTIKOutTouchTypeUp, false);
        // enhancePartParams must be non-null here. Surplus part params are removed from the end:
        // with 5 on the filter and 3 here, indexes 4 then 3 are deleted, then 0 to 2 are
        // overwritten in order. The loop relies on each deletion lowering getPartParamsSize().
        int newPartParams = enhancePartParams.size();
        while (newPartParams < enhanceFilter.getPartParamsSize()) {
            enhanceFilter.deletePartParams(enhanceFilter.getPartParamsSize() - 1, MTIKOutTouchType.MTIKOutTouchTypeUp, false);
        }

        for (int i = 0; i < newPartParams; i++) {
            enhanceFilter.setPartParams(enhancePartParams.get(i), i, MTIKOutTouchType.MTIKOutTouchTypeUp, false);
        }

        // A null or empty mask path clears any mask the filter had, so an earlier mask does not
        // survive an apply.
        if (mAlphaSmearMask != null && !mAlphaSmearMask.isEmpty()) {
            enhanceFilter.setAlphaSmearMask(mAlphaSmearMask);
        } else {
            enhanceFilter.clearAlphaSmearMask(); // 清空蒙版资源
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
