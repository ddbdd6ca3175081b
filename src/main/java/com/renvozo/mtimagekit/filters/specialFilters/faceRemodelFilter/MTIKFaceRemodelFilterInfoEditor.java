/*
 * Gathers face remodel settings (per-face parameter lists, per-step entries and a background flag)
 * and on apply packs them into a new MTIKFaceRemodelModel for an MTIKFaceRemodelFilter. apply logs
 * and stops when the target is missing or is not of the face-remould type. Otherwise it attaches
 * the given manager if the filter has none, then sets the filter data and the formula mode.
 */
package com.renvozo.mtimagekit.filters.specialFilters.faceRemodelFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFaceRemodelModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MTIKFaceRemodelFilterInfoEditor extends MTIKFilterInfoEditor {
    private String TAG = "MTIKFaceRemodelFilterInfoEditor";

    /**
     * apply hands these same map and list instances to the model, not copies of them.
     */
    public Map<Integer, List<MTIKFaceRemodelModel.MTIKRemodelModelForOne>> faceMap = new HashMap<Integer, List<MTIKFaceRemodelModel.MTIKRemodelModelForOne>>();
    public List<MTIKFaceRemodelModel.MTIKRemodelModelForStep> faceRteMap = new ArrayList<MTIKFaceRemodelModel.MTIKRemodelModelForStep>();
    public  boolean mEnableBackground = false;

    public MTIKFaceRemodelFilterInfoEditor() {

    }

    @Override
    public void apply(MTIKManager manager) {
        MTIKFilter filter = this.mFilter;
        if ((filter == null) || (filter.getFilterType() != MTIKFilterType.MTIKFilterTypeFaceRemould)) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        // The cast relies on the type check above, so a face-remould filter of another class would
        // throw ClassCastException here.
        MTIKFaceRemodelFilter faceRemodelFilter = (MTIKFaceRemodelFilter)this.mFilter;
        // A manager is attached only when the filter has none, and an existing one is kept even if
        // a different manager is passed. In that case manager may be null.
        if (faceRemodelFilter.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            faceRemodelFilter.setManager(manager);
            faceRemodelFilter.setManagerInner(manager.getManagerInner());
        }

        MTIKFaceRemodelModel faceRemodelModel = new MTIKFaceRemodelModel();
        faceRemodelModel.faceMap = faceMap;
        faceRemodelModel.faceRteMap = faceRteMap;
        faceRemodelModel.mEnableBackground = mEnableBackground;
        faceRemodelFilter.setFilterData(faceRemodelModel);
        faceRemodelFilter.setFormulaMode(mIsFormula);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
