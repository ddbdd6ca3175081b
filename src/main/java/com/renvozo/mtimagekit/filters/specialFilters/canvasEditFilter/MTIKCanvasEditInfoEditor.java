/*
 * Replays stored canvas-edit parameters into a canvas edit filter: apply rejects a null or
 * non-canvas-edit filter, binds mtikManager and its inner manager only when the filter has no
 * manager yet, then sets mParams as the start parameters with an up touch and immediate render.
 */
package com.renvozo.mtimagekit.filters.specialFilters.canvasEditFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKCanvasEditParams;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

public class MTIKCanvasEditInfoEditor extends MTIKFilterInfoEditor {
    private String TAG = "MTIKCanvasEditFilterEditor";

    public MTIKCanvasEditParams mParams;

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void apply(MTIKManager mtikManager) {
        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeCanvasEdit) {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        MTIKCanvasEditFilter mtikCanvasEditFilter = (MTIKCanvasEditFilter) mFilter;
        // An already bound manager is kept; mtikManager is needed only when none is set, and a
        // null one then stops apply.
        if (mtikCanvasEditFilter.getMTIKManager() == null) {
            if (mtikManager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            mtikCanvasEditFilter.setManager(mtikManager);
            mtikCanvasEditFilter.setManagerInner(mtikManager.getManagerInner());
        }

        mtikCanvasEditFilter.setStartCanvasEditParams(mParams, MTIKOutTouchType.MTIKOutTouchTypeUp, true);
    }
}
