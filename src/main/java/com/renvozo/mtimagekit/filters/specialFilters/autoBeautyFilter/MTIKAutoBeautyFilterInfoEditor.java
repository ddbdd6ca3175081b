/*
 * Turns the editor's mAutoBeautyParam into an auto-beauty model and pushes it into the filter held
 * in mFilter. apply first checks that the filter exists and has the one-key-beauty type. It then
 * attaches the given manager if the filter has none, copies the parameters field by field into a
 * fresh model, and calls setFilterData followed by setFormulaMode. mFilter and mIsFormula come
 * from MTIKFilterInfoEditor.
 */
package com.renvozo.mtimagekit.filters.specialFilters.autoBeautyFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKOneKeyBeautyModel;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.Beauty.MTIKAutoBeautyParam;
import com.renvozo.mtimagekit.param.MTIKFilterType;

public class MTIKAutoBeautyFilterInfoEditor extends MTIKFilterInfoEditor {
    private String TAG = "MTIKAutoBeautyFilterInfoEditor";
    public MTIKAutoBeautyParam mAutoBeautyParam = new MTIKAutoBeautyParam();

    @Override
    public void apply(MTIKManager manager) {
        // Without this check, the cast below could fail for a filter of another type.
        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeKOneKeyBeauty) {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        MTIKAutoBeautyFilter filter = (MTIKAutoBeautyFilter) mFilter;
        // A manager is attached only when the filter has none, so a different manager passed here
        // does not replace an existing one. Both the manager and its inner manager are set.
        if (filter.getMTIKManager() == null){
            if (manager == null){
                MTIKLog.e(TAG, "param error.");
                return;
            }
            filter.setManager(manager);
            filter.setManagerInner(manager.getManagerInner());
        }
        // A fresh model is built for each apply. Fields not copied below keep the defaults of the
        // new model's param.
        MTIKOneKeyBeautyModel model = new MTIKOneKeyBeautyModel();

        model.mAutoBeautyParam.aiBeautyAlpha = mAutoBeautyParam.aiBeautyAlpha;
        model.mAutoBeautyParam.bodyAlpha = mAutoBeautyParam.bodyAlpha;
        model.mAutoBeautyParam.concealerAlpha = mAutoBeautyParam.concealerAlpha;
        model.mAutoBeautyParam.faceIDs = mAutoBeautyParam.faceIDs;
        model.mAutoBeautyParam.faceLiftAlpha = mAutoBeautyParam.faceLiftAlpha;
        model.mAutoBeautyParam.faceSkinAlpha = mAutoBeautyParam.faceSkinAlpha;
        model.mAutoBeautyParam.filterAlpha = mAutoBeautyParam.filterAlpha;
        model.mAutoBeautyParam.hairAlpha = mAutoBeautyParam.hairAlpha;
        model.mAutoBeautyParam.hasDoSmile = mAutoBeautyParam.hasDoSmile;
        model.mAutoBeautyParam.hasSmileEffect = mAutoBeautyParam.hasSmileEffect;
        model.mAutoBeautyParam.headScaleAlpha = mAutoBeautyParam.headScaleAlpha;
        model.mAutoBeautyParam.makeupAlpha = mAutoBeautyParam.makeupAlpha;
        model.mAutoBeautyParam.materialId = mAutoBeautyParam.materialId;
        model.mAutoBeautyParam.plistPath = mAutoBeautyParam.plistPath;
        model.mAutoBeautyParam.sharpEffectEnable = mAutoBeautyParam.sharpEffectEnable;
        model.mAutoBeautyParam.wholeAlpha = mAutoBeautyParam.wholeAlpha;

        // setFilterData casts this model and forwards it to the native side. The formula flag is
        // set afterwards.
        filter.setFilterData(model);
        filter.setFormulaMode(mIsFormula);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
