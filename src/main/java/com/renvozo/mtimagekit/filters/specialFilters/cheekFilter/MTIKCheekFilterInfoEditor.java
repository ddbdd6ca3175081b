/*
 * Carries cheek-adjustment parameters for several faces and pushes them into a cheek filter: apply
 * rejects a null filter or one whose type is not MTIKFilterTypeFaciaFullness, binds mtikManager
 * only when the filter has no manager, then wraps fullFaceMap and mPlistPath in a new
 * MTIKFaceFullModel, sets it as filter data and copies mIsFormula into formula mode.
 */
package com.renvozo.mtimagekit.filters.specialFilters.cheekFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFaceFullModel;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.HashMap;

public class MTIKCheekFilterInfoEditor extends MTIKFilterInfoEditor {
    private String TAG = "MTIKCheekFilterInfoEditor";

    /**
    *@property fullFaceMap
    *@brief 可能有多个人的数据，所以key值为人脸id，右边是单个人的参数
    */
    public HashMap<Integer, MTIKFaceFullModel.MTIKCheekFilterParamForOne> fullFaceMap = new HashMap<>();

    public String mPlistPath = "";
    public MTIKCheekFilterInfoEditor() {
        super();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void apply(MTIKManager mtikManager) {
        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeFaciaFullness) {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        MTIKCheekFilter mtikCheekFilter = (MTIKCheekFilter) mFilter;

        if (mtikCheekFilter.getMTIKManager() == null) {
            if (mtikManager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            mtikCheekFilter.setManager(mtikManager);
            mtikCheekFilter.setManagerInner(mtikManager.getManagerInner());
        }

        MTIKFaceFullModel model = new MTIKFaceFullModel();
        // The map is assigned by reference, so later changes to fullFaceMap are visible through
        // the model.
        model.fullFaceMap = fullFaceMap;
        model.mPlistPath = mPlistPath;
        // setFilterData hands the engine the fixed face-full config path, so mPlistPath stays only
        // in the model.
        mtikCheekFilter.setFilterData(model);
        mtikCheekFilter.setFormulaMode(mIsFormula);
    }
}
