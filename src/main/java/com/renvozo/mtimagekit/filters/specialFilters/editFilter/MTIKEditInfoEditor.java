/*
 * Holds a set of edit params and, when applied, checks that its filter is an edit filter. If the
 * filter has no manager, it attaches the given one, then sends the params with an up touch and a
 * render request.
 */
package com.renvozo.mtimagekit.filters.specialFilters.editFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKEditParams;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

public class MTIKEditInfoEditor extends MTIKFilterInfoEditor {
    private String TAG = "MTIKEditFilterEditor";
    /**
     * Public and left unset by the constructor; apply passes it as it is, so a null here reaches
     * setParams.
     */
    public MTIKEditParams mParams;

    public MTIKEditInfoEditor() {
        super();
    }

    @Override
    public void apply(MTIKManager manager) {
        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeEdit) {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        MTIKEditFilter editFilter = (MTIKEditFilter)mFilter;

        // Attaches the given manager only when the filter has none; a filter that already has one
        // keeps it, and the argument is ignored.
        if (editFilter.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            editFilter.setManager(manager);
            editFilter.setManagerInner(manager.getManagerInner());
        }

        editFilter.setParams(mParams, MTIKOutTouchType.MTIKOutTouchTypeUp, true);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
