/*
 * Accumulates drag deltas into a shared float offset state for a list of fixed-height string
 * items. It clamps the offset so that the position it implies stays between index 0 and the list's
 * last index.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationVector1D;
import androidx.compose.runtime.MutableFloatState;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ScrollDragListener implements Function1 {
    public final Animatable<Float, AnimationVector1D> $animatable;
    public final float $itemHeight;
    public final List<String> $items;
    public final MutableFloatState $dragOffset$delegate;

    public ScrollDragListener(Animatable<Float, AnimationVector1D> animatable, float f, List<String> list, MutableFloatState mutableFloatState) {
        this.$animatable = animatable;
        this.$itemHeight = f;
        this.$items = list;
        this.$dragOffset$delegate = mutableFloatState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        float floatValue = ((Float) obj).floatValue();
        MutableFloatState mutableFloatState = this.$dragOffset$delegate;
        float floatValue2 = mutableFloatState.getFloatValue() + floatValue;
        Animatable<Float, AnimationVector1D> animatable = this.$animatable;
        // The implied position is the animatable's current value minus the offset measured in item
        // heights.
        float floatValue3 = ((Number) animatable.getValue()).floatValue() - (floatValue2 / this.$itemHeight);
        // keep the dragged position within the first and last item
        if (floatValue3 < 0.0f) {
            // Here the offset is reset so the implied position is exactly 0. For example, with
            // itemHeight 40, animatable at 1 and a total offset of 60, the position is 1 - 1.5 =
            // -0.5, and the offset becomes 40.
            floatValue2 = ((Number) animatable.getValue()).floatValue() * this.$itemHeight;
        } else if (floatValue3 > CollectionsKt.getLastIndex(this.$items)) {
            // Here the offset is reset so the position lands on the last index. For example, with
            // three items (last index 2), animatable 1 and a total offset of -80, the position is
            // 3, and the offset becomes (1 - 2) * 40 = -40. An empty list has last index -1.
            floatValue2 = (((Number) animatable.getValue()).floatValue() - CollectionsKt.getLastIndex(this.$items)) * this.$itemHeight;
        }
        mutableFloatState.setFloatValue(floatValue2);
        return Unit.INSTANCE;
    }
}
