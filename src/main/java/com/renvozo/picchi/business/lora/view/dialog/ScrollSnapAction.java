/*
 * Finishes a drag over fixed-height items by turning the accumulated offset into a step of at most
 * one index and storing that index. It then hands a block holding the animatable, the drag
 * threshold, the chosen index and the offset state to g_2.c, together with the captured coroutine
 * scope.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationVector1D;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ScrollSnapAction implements Function0 {
    public final float $dragThreshold;
    public final float $itemHeight;
    public final List<String> $items;
    public final kotlinx.coroutines.I_2 $this_CoroutineScope;
    public final MutableFloatState $dragOffset$delegate;
    public final MutableIntState $selectedIndex$delegate;
    public final Animatable<Float, AnimationVector1D> $animatable;

    public ScrollSnapAction(float f, float f2, List<String> list, kotlinx.coroutines.I_2 coroutineScope, MutableFloatState mutableFloatState, MutableIntState mutableIntState, Animatable<Float, AnimationVector1D> animatable) {
        this.$dragThreshold = f;
        this.$itemHeight = f2;
        this.$items = list;
        this.$this_CoroutineScope = coroutineScope;
        this.$dragOffset$delegate = mutableFloatState;
        this.$selectedIndex$delegate = mutableIntState;
        this.$animatable = animatable;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MutableFloatState mutableFloatState = this.$dragOffset$delegate;
        float floatValue = mutableFloatState.getFloatValue();
        float f = this.$itemHeight;
        MutableIntState mutableIntState = this.$selectedIndex$delegate;
        // Only an offset beyond one item height moves the index. Below -itemHeight it goes to the
        // next index, capped at the last one; above itemHeight it goes to the previous index,
        // floored at 0; anything else keeps it. For example, with itemHeight 40, index 1 and last
        // index 2: offset -50 gives 2, offset 50 gives 0, and offset -40 exactly stays at 1.
        int min = floatValue < (-f) ? Math.min(mutableIntState.getIntValue() + 1, CollectionsKt.getLastIndex(this.$items)) : mutableFloatState.getFloatValue() > f ? Math.max(mutableIntState.getIntValue() - 1, 0) : mutableIntState.getIntValue();
        // The index is written before the block is built, so the block and any observer of the
        // state see the same chosen index.
        mutableIntState.setIntValue(min);
        // dragThreshold plays no part in choosing the index, and only the block receives it.
        LoraSwitchAlertContentKt$LoraSwitchAlertBody$2$2$1$1 block = new LoraSwitchAlertContentKt$LoraSwitchAlertBody$2$2$1$1(this.$animatable, this.$dragThreshold, min, mutableFloatState, null);
        kotlinx.coroutines.I_2 coroutineScope = this.$this_CoroutineScope;
        kotlinx.coroutines.g_2.c(coroutineScope, null, null, block, 3);
        return Unit.INSTANCE;
    }
}
