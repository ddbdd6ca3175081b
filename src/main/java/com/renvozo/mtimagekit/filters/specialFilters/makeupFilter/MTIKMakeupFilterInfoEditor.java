/*
 * Pushes this editor's makeup settings onto its filter. apply checks that mFilter is a makeup
 * filter and attaches the given manager when the filter has none, then wraps param in a new
 * MTIKMakeupModel and hands it to setFilterData along with the formula flag.
 */
package com.renvozo.mtimagekit.filters.specialFilters.makeupFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKMakeupModel;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterType;

public class MTIKMakeupFilterInfoEditor extends MTIKFilterInfoEditor {
    private String TAG = "MTIKMakeupFilterInfoEditor";
    public MTIKMakeupFilterParam param = new MTIKMakeupFilterParam();
    @Override
    public void apply(MTIKManager mtikManager) {
        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeMakeup) {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        MTIKMakeupFilter makeupFilter = (MTIKMakeupFilter)mFilter;
        // A filter that already has a manager keeps it; a null mtikManager is an error only when
        // the filter has none.
        if (makeupFilter.getMTIKManager() == null) {
            if (mtikManager != null) {
                makeupFilter.setManager(mtikManager);
                makeupFilter.setManagerInner(mtikManager.getManagerInner());
            } else {
                MTIKLog.e(TAG, "param error.");
                return;
            }
        }
        MTIKMakeupModel formulaParam = new MTIKMakeupModel();
        // The editor's own param object is assigned here, not copied.
        formulaParam.param = param;
        makeupFilter.setFilterData(formulaParam);
        makeupFilter.setFormulaMode(mIsFormula);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
