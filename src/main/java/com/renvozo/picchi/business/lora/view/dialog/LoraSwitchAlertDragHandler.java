/*
 * Handles one drag step for a paged row. It adds the step to offset and converts the result into a
 * fractional page position relative to offsetAnimatable's value. It then clamps offset so that
 * position stays between 0 and the last index of items.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableFloatState;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

// 拖拽偏移处理：累加拖拽量写回 offset，换算出的位置越出 items 索引范围时把偏移夹到边界
public final class LoraSwitchAlertDragHandler implements Function1 {

    public final Animatable offsetAnimatable;

    public final float itemSize;

    public final List items;

    public final MutableFloatState offset;

    public LoraSwitchAlertDragHandler(Animatable offsetAnimatable, float itemSize, List items, MutableFloatState offset) {
        this.offsetAnimatable = offsetAnimatable;
        this.itemSize = itemSize;
        this.items = items;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object value) {
        float delta = (Float) value;
        MutableFloatState mutableFloatState = this.offset;
        float newOffset = delta + mutableFloatState.getFloatValue();
        float position = ((Number) this.offsetAnimatable.getValue()).floatValue();
        float size = this.itemSize;
        // Position is the animatable's value minus offset measured in items, so a positive offset
        // moves toward index 0. itemSize must be nonzero for this to stay finite.
        position -= newOffset / size;
        // Example with itemSize 100, animatable at 1, offset 0 and three items. A delta of 150
        // gives position -0.5, so offset resets to 100 (position 0). A delta of -250 gives 3.5, so
        // offset becomes -100 (position 2).
        if (position < 0.0F) {
            position = ((Number) this.offsetAnimatable.getValue()).floatValue();
            newOffset = position * size;
        } else if (position > CollectionsKt.getLastIndex(this.items)) {
            position = ((Number) this.offsetAnimatable.getValue()).floatValue() - CollectionsKt.getLastIndex(this.items);
            newOffset = position * size;
        }
        mutableFloatState.setFloatValue(newOffset);
        return Unit.INSTANCE;
    }
}
