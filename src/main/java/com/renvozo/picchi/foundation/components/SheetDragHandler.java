/*
 * Drag callback for a sheet. It adds each drag delta to a stored offset only while the sheet state
 * is Dragging. The result is clamped so the offset never falls below the negative of the
 * animatable's current value.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class SheetDragHandler implements Function1 {
    public final Animatable offsetAnimatable;
    public final MutableState sheetState;
    public final MutableFloatState dragOffset;

    public SheetDragHandler(final Animatable offsetAnimatable, final MutableState sheetState, final MutableFloatState dragOffset) {
        this.offsetAnimatable = offsetAnimatable;
        this.sheetState = sheetState;
        this.dragOffset = dragOffset;
    }

    @Override
    public final Object invoke(final Object o) {
        final float delta = (Float)o;
        // Deltas that arrive in any other state are dropped, so the offset changes only during a
        // drag.
        if (this.sheetState.getValue() != SheetState.Dragging) {
            return Unit.INSTANCE;
        }
        final MutableFloatState dragOffset = this.dragOffset;
        // The lower bound is the negated animatable value. For example, with an animatable at 100,
        // an offset of -90 and a delta of -20, the sum of -110 is coerced to -100. There is no
        // upper bound.
        dragOffset.setFloatValue(RangesKt.coerceAtLeast(dragOffset.getFloatValue() + delta, -((Number)this.offsetAnimatable.getValue()).floatValue()));
        return Unit.INSTANCE;
    }
}
