/*
 * Carries configuration for a realtime filter, covering plist and model paths, feature flags,
 * alpha, slider parameter tables, masks and a pre-effect path. apply writes it onto an
 * MTIKRealtimeFilter after binding a manager if the filter lacks one. The AI model path goes to
 * the manager before any filter setting. The config source is then chosen among the client plist,
 * the BeautyCam plist, or the separate BeautyCam filter and makeup configs. dispose clears part of
 * this state.
 */
package com.renvozo.mtimagekit.filters.specialFilters.realtimeFilter;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKRealTimeParamTableModel;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

import java.util.List;

public class MTIKRealtimeInfoEditor extends MTIKFilterInfoEditor {
    private static final String TAG = "MTIKRealtimeInfoEditor";

    public String mPlistPath = null;
    public String mMYXJPlistPath = null;

    public String mPlistID = "";

    public String mAiModelPath = null;

    public String m3DFaceModelPath = null;

    public boolean mIsMakeup = false;

    public boolean mEnableArReflector = false;

    public boolean mIsRCFilter = false;

    public boolean mIsSpecialEffect = false;

    public boolean mIsLiveCover = false;

    public int mMaterialFeatures = 0;

    public float mAlpha = 0.f;

    public MTIKRealTimeParamTableModel[] mParamTables = null;

    public int mRandomIndex = 0;

    public Bitmap mInterBitmap = null;

    public String mAlphaSmearMask = null;

    public List<String> mSmartMaskPaths;
    public String mPreEffectPath = null;
    public boolean mPreEffectFBNeedMixByAlpha = false;
    public String mBeautyCamFilterPath = null;
    public String mBeautyCamMakeupPath = null;

    public MTIKRealtimeInfoEditor(){
        super();
    }

    @Override
    public void apply(MTIKManager manager) {
        if(mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeRealtime){
            MTIKLog.e(TAG, "param error.");
            return;
        }
        MTIKRealtimeFilter filter = (MTIKRealtimeFilter) mFilter;
        if (filter.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            filter.setManager(manager);
            filter.setManagerInner(manager.getManagerInner());
        }

        // The model path is set on the manager, using the manager's own context, and only for a
        // non-empty path.
        if (mAiModelPath != null && !mAiModelPath.isEmpty()) {
            filter.getMTIKManager().setAiModelPath(filter.getMTIKManager().getContext(), mAiModelPath);
        }

        filter.setEnableRCFilter(mIsRCFilter);

        // Special effect and live cover are only pushed when true, so a false value here never
        // switches them off on the filter, unlike the RC flag above which is always set.
        if (mIsSpecialEffect) {
            filter.setEnableSpecialEffect(mIsSpecialEffect);
        }

        if (mIsLiveCover) {
            filter.setLiveCoverEnabled(mIsLiveCover);
        }

        filter.setFilterRandomIndex(mRandomIndex);
        filter.setEnableArRelfector(mEnableArReflector);

        filter.loadClientConfigPlist(mPlistPath);

        // Without a client plist, fall back to the BeautyCam plist or the separate BeautyCam configs
        if (mPlistPath == null && mMYXJPlistPath == null) {
            filter.setBeautyCamFilterConfig(mBeautyCamFilterPath);
            filter.setBeautyCamMakeupConfig(mBeautyCamMakeupPath);
        } else if (mPlistPath == null)  {
            // Reached only when mPlistPath is null and mMYXJPlistPath is set; with a client plist
            // present both BeautyCam sources are ignored.
            filter.loadBeautyCamConfigPlist(mMYXJPlistPath);
        }

        filter.set3DFaceModelPath(m3DFaceModelPath);
        filter.setMakeup(mIsMakeup);
        filter.setMaterialFeatures(mMaterialFeatures);
        filter.setAlpha(mAlpha, false, MTIKOutTouchType.MTIKOutTouchTypeUp);

        // A null table array leaves the filter's current slider parameters as they are.
        if (mParamTables != null) {
            filter.updateMcpSliderParam(mParamTables, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
        }

        filter.setPlistID(mPlistID);

        // A null bitmap leaves any earlier inter image on the filter, whereas a null or empty
        // smear mask below actively clears the filter's mask.
        if (mInterBitmap != null) {
            filter.setInterFilterImage(mInterBitmap);
        }

        if (mAlphaSmearMask != null && !mAlphaSmearMask.isEmpty()) {
            filter.setAlphaSmearMask(mAlphaSmearMask);
        } else {
            filter.clearAlphaSmearMask();
        }

        // Null or empty lists leave earlier mask paths in place; likewise mPreEffectPath is only
        // set when non-null, while its mix flag is always written.
        if (mSmartMaskPaths != null && !mSmartMaskPaths.isEmpty()) {
            filter.setSmartMaskPaths(mSmartMaskPaths);
        }

        if (mPreEffectPath != null) {
            filter.setPreEffectPath(mPreEffectPath);
        }
        filter.setPreEffectFBNeedMixByAlpha(mPreEffectFBNeedMixByAlpha);
    }

    /**
     * Resets only the fields listed below. mPlistID, mAiModelPath, mParamTables, the masks and
     * mPreEffectFBNeedMixByAlpha keep their values. The bitmap reference is only dropped.
     */
    @Override
    public void dispose() {
        super.dispose();
        mPlistPath = null;
        mMYXJPlistPath = null;
        m3DFaceModelPath = null;
        mMaterialFeatures = 0;
        mAlpha = 0.f;
        mIsMakeup = false;
        mRandomIndex = 0;
        mInterBitmap = null;
        mPreEffectPath = null;
        mBeautyCamFilterPath = null;
        mBeautyCamMakeupPath = null;
        mEnableArReflector = false;
        mIsRCFilter = false;
        mIsSpecialEffect = false;
        mIsLiveCover = false;
    }
}
