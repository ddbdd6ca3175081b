/*
 * A drag-delta listener for a sheet. It adds each delta to a shared float offset while the sheet
 * state is Dragging, and it keeps the offset from falling below the negated value of an
 * Animatable.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class SheetDragListener implements Function1 {
    public final Animatable $offsetAnimatable;
    public final MutableFloatState $offset;
    public final MutableState<SheetState> $sheetState;

    public SheetDragListener(Animatable offsetAnimatable, MutableState<SheetState> sheetState, MutableFloatState offset) {
        this.$offsetAnimatable = offsetAnimatable;
        this.$sheetState = sheetState;
        this.$offset = offset;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        // The argument must be a non-null Float, because it is cast and then unboxed.
        invoke(((Float) p1).floatValue());
        return Unit.INSTANCE;
    }

    private void invoke(float it) {
        // Deltas that arrive in any state other than SheetState.Dragging are dropped, and the
        // offset is not touched.
        if (this.$sheetState.getValue() != SheetState.Dragging) {
            return;
        }
        // The new offset is max(offset + delta, -animatable). For example, offset 10, delta -50
        // and animatable 30 give max(-40, -30) = -30. The animatable's value is cast to Number, so
        // it must be numeric.
        this.$offset.setFloatValue(RangesKt.coerceAtLeast(this.$offset.getFloatValue() + it, -((Number) this.$offsetAnimatable.getValue()).floatValue()));
    }
}
