/*
 * Completion listener that ends with an UndoAction. It records the snapshot in the handler's
 * applied list and resets that sub type's shape value to zero. It posts a display task when Height
 * is involved, then runs the callback last so the callback sees the updated handler state.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler;

import android.view.View;

import com.renvozo.mtimagekit.filters.specialFilters.bodyShapeFilter.MTIKBodyShapeFilter;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.picchi.business.aldedex.model.EditMenuType;
import com.renvozo.picchi.business.aldedex.usecase.UndoAction;

import java.util.ArrayList;

public final class BodyShapeCompleteListener implements OnCompleteListener {
    public final ShapeBodyHandler handler;
    public final ShapeBodyHandler.RedoSnapshot item;
    public final MTIKBodyShapeFilter filter;
    public final UndoAction callback;

    public BodyShapeCompleteListener(ShapeBodyHandler shapeBodyHandler, ShapeBodyHandler.RedoSnapshot redoSnapshot, MTIKBodyShapeFilter mTIKBodyShapeFilter, UndoAction undoAction) {
        this.handler = shapeBodyHandler;
        this.item = redoSnapshot;
        this.filter = mTIKBodyShapeFilter;
        this.callback = undoAction;
    }

    @Override
    public final void onComplete() {
        ShapeBodyHandler handler = this.handler;
        ArrayList appliedSnapshots = handler.appliedSnapshots;
        ShapeBodyHandler.RedoSnapshot item = this.item;
        appliedSnapshots.add(item);
        ShapeBodyHandler.BodyShapeValue shapeValue = item.shapeValue;
        EditMenuType.BodyShapeSubType subType = shapeValue.subType;
        // Applies 0.0 to the snapshot's sub type; the last flag is true only when that sub type is
        // the one currently selected.
        handler.applyShapeValue(0.0F, subType, subType == handler.currentSubType);
        EditMenuType.BodyShapeSubType appliedType = shapeValue.subType;
        EditMenuType.BodyShapeSubType height = EditMenuType.BodyShapeSubType.Height;
        // Extra display work is posted only when both the snapshot's sub type and the current
        // selection are Height; a null view skips it.
        if (appliedType == height && handler.currentSubType == height) {
            View displayView = handler.displayView;
            if (displayView != null) {
                // Posting defers the work to the view's message queue, after this listener
                // returns.
                displayView.post(new androidx.media3.exoplayer.audio.m(1, handler, this.filter));
            }
        }
        this.callback.invoke();
    }
}
