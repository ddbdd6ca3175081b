package com.renvozo.mtimagekit.filters.specialFilters.bgBeautifyFilter;

import android.util.Size;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKBgBeautifyInfo;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;


/**
 * Applies a background-beautify setting to an MTIKBgBeautifyFilter: the view size, the blank
 * length, the background's locate status and the background info.
 */
public class MTIKBgBeautifyFilterInfoEditor extends MTIKFilterInfoEditor {
    private static final String TAG = "MTIKBgBeautifyFilterInfoEditor";

    public MTIKBgBeautifyInfo mBgBeautifyInfo;
    public MTIKFilterLocateStatus mBgLocateStatus;
    public Size mViewSize;
    public int mBlankLength;

    @Override
    public void apply(MTIKManager manager) {
        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeBgBeautify) {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        MTIKBgBeautifyFilter filter = (MTIKBgBeautifyFilter) mFilter;
        if (filter.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            filter.setManager(manager);
            filter.setManagerInner(manager.getManagerInner());
        }
        if (mViewSize != null) {
            filter.setDisplayWH(mViewSize.getWidth(), mViewSize.getHeight());
        }
        filter.setBlankLength(mBlankLength);
        if (mBgLocateStatus != null) {
            filter.setFormulaLocateStatus(mBgLocateStatus);
        }
        filter.setBgInfo(mBgBeautifyInfo, false, MTIKOutTouchType.MTIKOutTouchTypeUp, null);
    }
}
