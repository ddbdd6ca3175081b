package com.renvozo.mtimagekit.filters.specialFilters.groupFilter;

import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import java.util.ArrayList;


/**
 * Puts the listed filters into a group filter when applied.
 */
public class MTIKGroupInfoEditor extends MTIKFilterInfoEditor {
    public ArrayList<MTIKFilter> mAddToFilterGroup = null;

    public MTIKGroupInfoEditor(MTIKFilter filter) {
        super();
        mFilter = filter;
    }

    @Override
    public void apply(MTIKManager manager) {
        if (mFilter instanceof MTIKGroupFilter && mAddToFilterGroup != null) {
            ((MTIKGroupFilter) mFilter).addFilterToGroup(mAddToFilterGroup);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        mAddToFilterGroup = null;
    }
}
