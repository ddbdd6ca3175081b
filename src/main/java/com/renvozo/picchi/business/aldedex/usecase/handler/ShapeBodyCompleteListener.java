/*
 * Completion listener for a body-shape filter step: it queues the pending item on the owning
 * handler, resets that subtype's progress to zero, refreshes the height view when needed, and only
 * then chains to the undo completion.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler;

import android.view.View;

import com.renvozo.mtimagekit.filters.specialFilters.bodyShapeFilter.MTIKBodyShapeFilter;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.picchi.business.aldedex.model.EditMenuType;
import com.renvozo.picchi.business.aldedex.usecase.UndoQueryAction;

import java.util.ArrayList;

public final class ShapeBodyCompleteListener implements OnCompleteListener {
    public final MTIKBodyShapeFilter filter;
    public final UndoQueryAction next;
    public final ShapeBodyHandler.BodyShapeItem pendingItem;
    public final ShapeBodyHandler owner;

    public ShapeBodyCompleteListener(ShapeBodyHandler owner, ShapeBodyHandler.BodyShapeItem pendingItem, MTIKBodyShapeFilter filter, UndoQueryAction next) {
        this.owner = owner;
        this.pendingItem = pendingItem;
        this.filter = filter;
        this.next = next;
    }

    @Override
    public final void onComplete() {
        ArrayList arrayList = this.owner.pendingItems;

        arrayList.add(this.pendingItem);
        // Progress goes back to 0 for the item's subtype; the last argument is true only when that
        // subtype is the one currently selected.
        this.owner.updateProgress(0.0f, this.pendingItem.params.subType, this.pendingItem.params.subType == this.owner.selectedSubType);
        if (this.pendingItem.params.subType == EditMenuType.BodyShapeSubType.Height) {
            // The post happens only when both the item and the selection are Height and the owner
            // still has a host view; the task runs later on that view's queue.
            if (this.owner.selectedSubType == EditMenuType.BodyShapeSubType.Height) {
                View view = this.owner.hostView;
                if (view != null) {
                    View view2 = view;
                    view2.post(new androidx.appcompat.app.j_2(1, this.owner, this.filter));
                }
            }
        }

        this.next.invoke();
    }
}
