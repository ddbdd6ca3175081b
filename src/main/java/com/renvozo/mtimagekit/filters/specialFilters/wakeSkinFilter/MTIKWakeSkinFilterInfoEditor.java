/*
 * Turns the editable settings in an MTIKWakeSkinFilterParam into an MTIKWakeSkinModel and applies
 * it to the attached filter. apply first checks that the filter exists and reports the skin-detail
 * type, then makes sure the filter has a manager, then copies the fields, and finally sets the
 * data and the formula mode on the filter.
 */
package com.renvozo.mtimagekit.filters.specialFilters.wakeSkinFilter;

import android.content.Context;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKWakeSkinModel;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;

public class MTIKWakeSkinFilterInfoEditor extends MTIKFilterInfoEditor {
    /**
     * Log tag used for both "param error." messages in apply.
     */
    private String TAG = "MTIKWakeSkinFilterInfoEditor";

    public Context mContext = null;
    /**
     * The values that apply reads when building the model; callers fill this in before calling
     * apply.
     */
    public MTIKWakeSkinFilterParam param = new MTIKWakeSkinFilterParam();

    @Override
    public void apply(MTIKManager manager) {
        // Rejects a missing filter or one of any other type, which also protects the cast to
        // MTIKWakeSkinFilter below.
        if(mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeSkinDetail){
            MTIKLog.e(TAG, "param error.");
            return;
        }

        MTIKWakeSkinFilter filter = (MTIKWakeSkinFilter)mFilter;

        // A filter that has no manager borrows the one passed in, together with its inner manager;
        // apply can only succeed without a manager argument if the filter already has one.
        if(filter.getMTIKManager() == null) {
            if (manager == null){
                MTIKLog.e(TAG, "param error.");
                return;
            }

            filter.setManager(manager);
            filter.setManagerInner(manager.getManagerInner());
        }

        // Only these fields are copied; faceGlowAlpha, bodyGlowAlpha, bodyDodgeBurnAlpha and
        // commonAIGCAlpha in param do not reach the model here.
        MTIKWakeSkinModel model = new MTIKWakeSkinModel();
        model.param.dodgeBurnAlpha = param.dodgeBurnAlpha;
        model.param.clearAlpha = param.clearAlpha;
        model.param.textureAlpha = param.textureAlpha;
        model.param.hightLightAlpha = param.hightLightAlpha;
        model.param.skinBeautyAlpha = param.skinBeautyAlpha;
        model.param.matteAlpha = param.matteAlpha;
        model.param.skinColorAlpha = param.skinColorAlpha;
        model.param.lightAlpha = param.lightAlpha;
        model.param.surfaceAlpha = param.surfaceAlpha;
        model.param.skinType = param.skinType;
        model.param.plistPath = param.plistPath;
        model.param.materialID = param.materialID;
        model.param.smoothAlpha = param.smoothAlpha;
        // The list is copied so that later edits to param.enableBodyEffects do not change the
        // model; param.enableBodyEffects must be non-null at this point.
        model.param.enableBodyEffects = new ArrayList<>(param.enableBodyEffects);

        // setFilterData also pushes the model through nSetFilterData, so the model must be
        // complete before this call.
        filter.setFilterData(model);
        filter.setFormulaMode(mIsFormula);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
