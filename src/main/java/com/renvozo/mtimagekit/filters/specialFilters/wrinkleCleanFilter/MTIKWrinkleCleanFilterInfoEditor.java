/*
 * Turns the editor's list of per-face auto parameters into a MTIKWrinkleCleanFilterModel and hands
 * it to the attached wrinkle-clean filter through setFilterData. apply first checks the filter
 * type, then attaches the given manager when the filter has none, then builds one auto step per
 * usable model. Each model is copied, so the filter model shares no objects with mAutoParamsList.
 */
package com.renvozo.mtimagekit.filters.specialFilters.wrinkleCleanFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKWrinkleCleanModel;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;
import java.util.List;

public class MTIKWrinkleCleanFilterInfoEditor extends MTIKFilterInfoEditor {
    private static final String TAG = "MTIKWrinkleCleanFilterInfoEditor";

    /**
     * Caller-filled per-face parameters read by apply; entries that are null or have a negative
     * currentFaceID are dropped.
     */
    public ArrayList<MTIKWrinkleCleanModel> mAutoParamsList = new ArrayList<MTIKWrinkleCleanModel>();
    public MTIKWrinkleCleanFilterInfoEditor() {
        super();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    // ===========================================================
    // Methods
    // ===========================================================
    @Override
    public void apply(MTIKManager manager) {
        // A missing filter or one of another type logs and returns without changing anything.
        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeWrinkleClean)
        {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        MTIKWrinkleCleanFilter filter = (MTIKWrinkleCleanFilter) mFilter;
        // A manager is needed only when the filter has none; an existing manager is kept and the
        // argument ignored, so null is accepted in that case.
        if (filter.getMTIKManager() == null)
        {
            if (manager == null)
            {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            filter.setManager(manager);
            filter.setManagerInner(manager.getManagerInner());
        }

        MTIKWrinkleCleanFilterModel fliterModel = new MTIKWrinkleCleanFilterModel();

        fliterModel.mIsFormula = mIsFormula;
        //填充模型参数
        ArrayList<MTIKWrinkleCleanFilterModel.MTIKWrinkleCleanStepDataBase> optionModelList = new ArrayList<MTIKWrinkleCleanFilterModel.MTIKWrinkleCleanStepDataBase>();

        if (mAutoParamsList != null) {
            for(MTIKWrinkleCleanModel model : mAutoParamsList)
            {
                // Example: faces with IDs 0, -1 and 2 produce two auto steps, for faces 0 and 2.
                if (model == null || model.currentFaceID < 0) continue;
                MTIKWrinkleCleanFilterModel.MTIKWrinkleCleanStepAutoData data = new MTIKWrinkleCleanFilterModel.MTIKWrinkleCleanStepAutoData();
                data.optType = MTIKWrinkleCleanFilterDefine.OperationType.WRINKLE_CLEAN_AUTO.getValue();

                MTIKWrinkleCleanModel nModel = new MTIKWrinkleCleanModel();
                nModel.currentFaceID = model.currentFaceID;
                nModel.forHeadLevel = model.forHeadLevel;
                nModel.eyeLevel = model.eyeLevel;
                nModel.nasoLevel = model.nasoLevel;
                nModel.neckLevel = model.neckLevel;
                nModel.lipLevel = model.lipLevel;
                nModel.lastChooseType = model.lastChooseType;
                nModel.isUseAutoClean = model.isUseAutoClean;

                data.wrinkleModel = nModel;
                optionModelList.add(data);
            }
        }
        // The list is set even when empty, so apply with no usable models still sends a model with
        // no option steps.
        fliterModel.wrinkleCleanOptionData = optionModelList;
        filter.setFilterData(fliterModel);
    }
}
