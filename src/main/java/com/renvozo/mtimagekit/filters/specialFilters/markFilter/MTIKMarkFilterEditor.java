/*
 * Holds mark settings and pushes them onto a mark filter in apply. After checking that mFilter is
 * a mark filter and attaching the manager if the filter has none, it sends markParams. It then
 * sends the optional magnifier mask path, the stroke flag and the two locate statuses.
 */
package com.renvozo.mtimagekit.filters.specialFilters.markFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKMarkParams;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKTextureLocateStatus;

public class MTIKMarkFilterEditor extends MTIKFilterInfoEditor {
    private String TAG = "MTIKMarkFilterEditor";
    public MTIKMarkParams markParams;
    public String magnPath = null;
    public boolean enbaleStroke = true;
    public MTIKFilterLocateStatus locateStatus = null;
    public MTIKTextureLocateStatus textureLocateStatus = null;
    @Override
    public void apply(MTIKManager mtikManager) {
        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeMark) {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        MTIKMarkFilter markFilter = (MTIKMarkFilter)mFilter;
        if (markFilter.getMTIKManager() == null) {
            if (mtikManager != null) {
                markFilter.setManager(mtikManager);
                markFilter.setManagerInner(mtikManager.getManagerInner());
            } else {
                MTIKLog.e(TAG, "param error.");
                return;
            }
        }

        // This call and the mask path call both pass false for ifRequestRender, so apply itself
        // asks for no render. The stroke flag is always sent, while the mask path and locate
        // statuses are sent only when non-null.
        markFilter.setMarkParam(markParams, MTIKOutTouchType.MTIKOutTouchTypeUp, false);
        if (magnPath != null) {
            markFilter.setMagnifierMaskPath(magnPath, false);
        }
        markFilter.setEnableStroke(enbaleStroke);
        if (locateStatus != null) {
            markFilter.setLocateStatus(locateStatus);
        }
        if (textureLocateStatus != null) {
            markFilter.setTextureLocateStatus(textureLocateStatus);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
