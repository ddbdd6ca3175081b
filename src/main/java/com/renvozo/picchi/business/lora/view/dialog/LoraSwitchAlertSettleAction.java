/*
 * Settles a drag on the paged row. It compares the accumulated offset with swipeThreshold to pick
 * the next, previous or current index and stores it in selectedIndex. It then builds a suspend
 * lambda with offsetAnimatable, itemSize, that index and the offset holder, and hands it with
 * scope to BuildersKt.c.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;

import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

// 拖拽结束结算：按 swipeThreshold 判定翻页方向并更新 selectedIndex，随后启动协程驱动 offsetAnimatable 动画
public final class LoraSwitchAlertSettleAction implements Function0 {

    public final float itemSize;

    public final float swipeThreshold;

    public final List items;

    public final CoroutineScope scope;

    public final MutableFloatState offset;

    public final MutableIntState selectedIndex;

    public final Animatable offsetAnimatable;

    public LoraSwitchAlertSettleAction(float itemSize, float swipeThreshold, List items, CoroutineScope scope, MutableFloatState offset, MutableIntState selectedIndex, Animatable offsetAnimatable) {
        this.itemSize = itemSize;
        this.swipeThreshold = swipeThreshold;
        this.items = items;
        this.scope = scope;
        this.offset = offset;
        this.selectedIndex = selectedIndex;
        this.offsetAnimatable = offsetAnimatable;
    }

    @Override
    public final Object invoke() {
        MutableFloatState mutableFloatState = this.offset;
        int targetIndex;
        // A negative offset past the threshold moves forward, which matches the drag handler,
        // where a negative offset raises the position. The comparisons are strict, so an offset
        // exactly equal to -swipeThreshold keeps the current index.
        if (mutableFloatState.getFloatValue() < -this.swipeThreshold) {
            // Example with swipeThreshold 50, selectedIndex 1 and three items: offset -80 gives 2.
            // At index 2, offset -80 stays at 2 because of the clamp to the last index. Offset 80
            // gives 0, and offset 30 keeps 1.
            targetIndex = Math.min(selectedIndex.getIntValue() + 1, CollectionsKt.getLastIndex(items));
        } else if (offset.getFloatValue() > this.swipeThreshold) {
            targetIndex = Math.max(selectedIndex.getIntValue() - 1, 0);
        } else {
            targetIndex = selectedIndex.getIntValue();
        }

        // Written before the lambda is built, so readers see the new index ahead of anything the
        // lambda does.
        selectedIndex.setIntValue(targetIndex);
        LoraSwitchAlertContentKt$LoraSwitchAlertBody$2$2$1$1 lambda = new LoraSwitchAlertContentKt$LoraSwitchAlertBody$2$2$1$1(this.offsetAnimatable, this.itemSize, targetIndex, this.offset, null);
        BuildersKt.c(this.scope, null, null, lambda, 3);
        return Unit.INSTANCE;
    }
}
