/*
 * Holds one smoothing type and face and body strengths, and in apply turns them into an
 * MTIKSkinSoftenModel with at most one auto-mode step, which it sets on the attached skin-soften
 * filter. Like the other editors, it checks mFilter's type and binds the manager only when the
 * filter has none.
 */
package com.renvozo.mtimagekit.filters.specialFilters.skinSoftenFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKSkinSoftenModel;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;

/**
 * 磨皮滤镜数据编辑器。
 */
public class MTIKSkinSoftenFilterInfoEditor extends MTIKFilterInfoEditor {
    private static final String TAG = "MTIKSkinSoftenFilterInfoEditor";
    /* 磨皮特效类型 */
    public MTIKSkinSoftenFilter.MTIKSkinSoftenType type;
    /* 面部特效强度 */
    public float faceAlpha;
    /* 躯体特效强度 */
    public float bodyAlpha;

    /**
     * With these defaults apply sends a model with an empty steps list.
     */
    public MTIKSkinSoftenFilterInfoEditor() {
        this.type = MTIKSkinSoftenFilter.MTIKSkinSoftenType.Classic;
        this.faceAlpha = 0.0f;
        this.bodyAlpha = 0.0f;
    }

    @Override
    public void apply(MTIKManager manager) {
        // Wrong or missing filter: log and return before the cast.
        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeSkinSoften) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        MTIKSkinSoftenFilter realFilter = (MTIKSkinSoftenFilter) mFilter;
        if (realFilter.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            realFilter.setManager(manager);
            realFilter.setManagerInner(manager.getManagerInner());
        }

        MTIKSkinSoftenModel model = new MTIKSkinSoftenModel();
        // steps is never null: it stays empty when no strength is positive, and that empty model
        // is still sent.
        model.steps = new ArrayList<>();

        // Example: faceAlpha 0 and bodyAlpha 0.3 give one step; 0 and -0.2 give none.
        if (faceAlpha > 0 || bodyAlpha > 0) {
            MTIKSkinSoftenFilter.MTIKSkinSoftenType realType = type;
            // A step with strength needs a real type, so null or None falls back to Classic.
            if (realType == null || realType == MTIKSkinSoftenFilter.MTIKSkinSoftenType.None) {
                realType = MTIKSkinSoftenFilter.MTIKSkinSoftenType.Classic;
            }
            MTIKSkinSoftenModel.MTIKSkinSoftenParam param = new MTIKSkinSoftenModel.MTIKSkinSoftenParam();
            // Mode is always Auto; this editor never builds Manual steps.
            param.mode = MTIKSkinSoftenFilter.MTIKSkinSoftenMode.Auto;
            param.type = realType;
            param.faceAlpha = faceAlpha;
            param.bodyAlpha = bodyAlpha;
            model.steps.add(param);
        }

        // Copied before setFilterData, which reads mIsFormula for its log.
        model.mIsFormula = mIsFormula;
        realFilter.setFilterData(model);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
