/*
 * Completion listener for a body-shape filter update: it records the finished item's parameters on
 * the owning handler, reports that subtype's progress with a selection flag, refreshes the height
 * view when needed, and finally chains to the redo completion. Without an item, it re-reports the
 * stored progress of the selected subtype instead.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler;

import android.view.View;

import com.renvozo.mtimagekit.filters.specialFilters.bodyShapeFilter.MTIKBodyShapeFilter;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.picchi.business.aldedex.model.EditMenuType;
import com.renvozo.picchi.business.aldedex.usecase.RedoQueryAction;

import java.util.ArrayList;

public final class ShapeBodyUpdateListener implements OnCompleteListener {
    public final MTIKBodyShapeFilter filter;
    public final ShapeBodyHandler.BodyShapeItem item;
    public final RedoQueryAction next;
    public final ShapeBodyHandler owner;

    public ShapeBodyUpdateListener(ShapeBodyHandler.BodyShapeItem item, ShapeBodyHandler owner, MTIKBodyShapeFilter filter, RedoQueryAction next) {
        this.item = item;
        this.owner = owner;
        this.filter = filter;
        this.next = next;
    }

    @Override
    public final void onComplete() {
        boolean isSelected = true;
        if (this.item != null) {
            ShapeBodyHandler.BodyShapeParams param = this.item.params;
            // Appended parameters accumulate in appliedParams; otherwise they replace
            // currentParams and a fresh snapshot is taken from them.
            if (this.item.isAppend) {
                this.owner.appliedParams.add(param);
            } else {
                this.owner.currentParams = param;
                ShapeBodyHandler shapeBodyHandler = this.owner;
                shapeBodyHandler.paramsSnapshot = ShapeBodyHandler.snapshotOf(param);
            }

            boolean contain = false;
            ArrayList pendingUpdate = this.owner.pendingItems;
            // With a non-empty pending list, the scan stops at the first pending item sharing this
            // subtype.
            if (!(pendingUpdate != null && pendingUpdate.isEmpty())) {
                for (int index = 0; index < pendingUpdate.size(); index++) {
                    ShapeBodyHandler.BodyShapeItem item = (ShapeBodyHandler.BodyShapeItem) pendingUpdate.get(index);
                    if (item.params.subType == param.subType) {
                        contain = true;
                        break;
                    }
                }
            }

            float progress = param.progress;
            EditMenuType.BodyShapeSubType subtype = param.subType;
            // The flag stays true only when the subtype is selected and nothing of that subtype is
            // pending; for example, selected Height with an updated Height and a pending Height
            // item gives false.
            if (param.subType != this.owner.selectedSubType) {
                isSelected = false;
            } else if (contain) {
                isSelected = false;
            }
            
            this.owner.updateProgress(progress, subtype, isSelected);
        } else {
            // The selected subtype's current progress is read back from the owner and reported as
            // selected.
            float ratio = this.owner.progressOf(this.owner.selectedSubType);
            this.owner.updateProgress(ratio, this.owner.selectedSubType, true);
        }

        EditMenuType.BodyShapeSubType subtype = EditMenuType.BodyShapeSubType.Height;
        ShapeBodyHandler.BodyShapeItem item2 = this.item;
        // The item's subtype decides, falling back to the selected one when the item or its
        // subtype is missing; posting needs both to be Height and a host view to exist.
        EditMenuType.BodyShapeSubType subtype2 = item2 != null && item2.params != null && item2.params.subType != null ? item2.params.subType : this.owner.selectedSubType;
        if (subtype2 == subtype && this.owner.selectedSubType == subtype) {
            View view = this.owner.hostView;
            if (view != null) {
                View view2 = view;
                view2.post(new androidx.appcompat.app.j_2(1, this.owner, this.filter));
            }
        }

        // Chained last, after every owner update and any post above.
        this.next.invoke();
    }
}
