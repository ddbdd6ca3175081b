/*
 * Completion listener that ends with a RedoAction and restores a body-shape snapshot into
 * ShapeBodyHandler. With a snapshot, the snapshot's value is stored and reapplied to the filter.
 * With none, the stored value of the selected sub type is reapplied. Afterwards a task is posted
 * to the display view when Height is both the affected and the selected sub type, and the callback
 * runs last.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler;

import android.view.View;

import com.renvozo.mtimagekit.filters.specialFilters.bodyShapeFilter.MTIKBodyShapeFilter;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.picchi.business.aldedex.model.EditMenuType;
import com.renvozo.picchi.business.aldedex.usecase.RedoAction;

import java.util.ArrayList;

public final class BodyShapeResultListener implements OnCompleteListener {
    public final ShapeBodyHandler.RedoSnapshot item;
    public final ShapeBodyHandler handler;
    public final MTIKBodyShapeFilter filter;
    public final RedoAction callback;

    public BodyShapeResultListener(ShapeBodyHandler.RedoSnapshot redoSnapshot, ShapeBodyHandler shapeBodyHandler, MTIKBodyShapeFilter mTIKBodyShapeFilter, RedoAction redoAction) {
        this.item = redoSnapshot;
        this.handler = shapeBodyHandler;
        this.filter = mTIKBodyShapeFilter;
        this.callback = redoAction;
    }

    @Override
    public final void onComplete() {
        ShapeBodyHandler.RedoSnapshot item = this.item;
        ShapeBodyHandler handler = this.handler;
        if (item != null) {
            ShapeBodyHandler.BodyShapeValue shapeValue = item.shapeValue;
            // appendToList decides whether the snapshot adds an extra value or replaces the
            // current value and the state that stateOf derives from it.
            if (item.appendToList) {
                handler.extraValues.add(shapeValue);
            } else {
                handler.currentValue = shapeValue;
                handler.currentState = ShapeBodyHandler.stateOf(shapeValue);
            }
            // Whether a snapshot of the same sub type has already been applied
            ArrayList appliedSnapshots = handler.appliedSnapshots;
            // Linear scan that stops at the first match; an empty list leaves the flag false.
            // Example: with one applied Height snapshot, a Height snapshot matches at index 0 and
            // the flag becomes true.
            boolean alreadyApplied = false;
            if (!appliedSnapshots.isEmpty()) {
                int size = appliedSnapshots.size();
                for (int index = 0; index < size; index++) {
                    if (((ShapeBodyHandler.RedoSnapshot) appliedSnapshots.get(index)).shapeValue.subType == shapeValue.subType) {
                        alreadyApplied = true;
                        break;
                    }
                }
            }
            float value = shapeValue.value;
            EditMenuType.BodyShapeSubType subType = shapeValue.subType;
            // The final flag is true only when the snapshot's sub type is selected and no applied
            // snapshot shares it.
            handler.applyShapeValue(value, subType, subType == handler.currentSubType && !alreadyApplied);
        } else {
            // Without a snapshot the value is looked up for the selected sub type and always
            // applied with the flag true.
            handler.applyShapeValue(handler.getShapeValue(handler.currentSubType), handler.currentSubType, true);
        }
        EditMenuType.BodyShapeSubType targetType = null;
        if (item != null && item.shapeValue != null) {
            targetType = item.shapeValue.subType;
        }
        // Falling back to the selected sub type lets the Height check below also run when there is
        // no snapshot.
        if (targetType == null) {
            targetType = handler.currentSubType;
        }
        EditMenuType.BodyShapeSubType height = EditMenuType.BodyShapeSubType.Height;
        if (targetType == height && handler.currentSubType == height) {
            View displayView = handler.displayView;
            if (displayView != null) {
                displayView.post(new androidx.media3.exoplayer.audio.m(1, handler, this.filter));
            }
        }
        this.callback.invoke();
    }
}
