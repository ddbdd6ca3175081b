/*
 * Holds pending changes for an entity group filter: an optional locate status and an optional list
 * of member filters. apply acts only on an MTIKEntityGroupFilter whose type is
 * MTIKFilterTypeEntityGroup. It sets the locate status first, then replaces the members by
 * clearing and re-adding them. That rebuild is skipped when every listed filter is already a
 * member and the group is not weakly held.
 */
package com.renvozo.mtimagekit.filters.specialFilters.entityGroupFilter;

import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.groupFilter.MTIKGroupInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;

public class MTIKEntityGroupInfoEditor extends MTIKGroupInfoEditor {
    public ArrayList<MTIKFilter> mAddToFilterGroup = null;
    public MTIKFilterLocateStatus mFilterLocateStatus = null;

    public MTIKEntityGroupInfoEditor(MTIKFilter filter) {
        super(filter);
    }
    public MTIKEntityGroupInfoEditor() {
        super(null);
    }

    @Override
    public void apply(MTIKManager manager) {
        MTIKEntityGroupFilter entityGroupFilter = (this.mFilter instanceof MTIKEntityGroupFilter) ? (MTIKEntityGroupFilter)this.mFilter : null;
        if ((entityGroupFilter == null) || (entityGroupFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeEntityGroup)) {
            return;
        }
        if (mFilterLocateStatus != null) {
            entityGroupFilter.setLocateStatus(mFilterLocateStatus);
        }
        // If some filter to add is not yet in the group, rebuild the group regardless of weak hold
        boolean needContinue = true;
        if (mAddToFilterGroup != null) {
            for (MTIKFilter filter : mAddToFilterGroup) {
                if (entityGroupFilter.getGroupFilters().indexOf(filter) == -1) {
                    needContinue = false;
                    break;
                }
            }
        }
        // Example: with members [A, B], list [A] leaves needContinue true, so a group that is not
        // weakly held is left unchanged, while list [A, C] forces a rebuild. A weakly held group
        // is rebuilt whenever the list is non-null, and an empty list clears it and adds nothing.
        if (needContinue && !entityGroupFilter.isWeakHold()) {
            return;
        }
        if (mAddToFilterGroup != null) {
            entityGroupFilter.clearFilters();
            entityGroupFilter.addFilterToGroup(mAddToFilterGroup);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        this.mAddToFilterGroup = null;
        this.mFilterLocateStatus = null;
    }
}
