/*
 * Jumps to a chosen page. It stores the new index and zeroes the drag offset. It then builds a
 * suspend lambda with offsetAnimatable and that index and passes it with scope to BuildersKt.c.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// 页码切换：更新 selectedIndex、清零 offset，并启动协程让 offsetAnimatable 动画到该页
public final class LoraSwitchAlertPageChangeListener implements Function1 {

    public final CoroutineScope scope;

    public final MutableFloatState offset;

    public final MutableIntState selectedIndex;

    public final Animatable offsetAnimatable;

    public LoraSwitchAlertPageChangeListener(CoroutineScope scope, MutableIntState selectedIndex, MutableFloatState offset, Animatable offsetAnimatable) {
        this.scope = scope;
        this.selectedIndex = selectedIndex;
        this.offset = offset;
        this.offsetAnimatable = offsetAnimatable;
    }

    @Override
    public final Object invoke(Object value) {
        int index = ((Number) value).intValue();
        // The index is stored as given, with no clamp to any item range.
        selectedIndex.setIntValue(index);
        // Zeroed before the lambda is built so a leftover drag amount does not add to the new
        // page. The drag handler then starts from a position equal to the animatable's value.
        offset.setFloatValue(0.0F);
        LoraSwitchAlertContentKt$LoraSwitchAlertBody$2$3$1$1 lambda = new LoraSwitchAlertContentKt$LoraSwitchAlertBody$2$3$1$1(offsetAnimatable, index, null);
        BuildersKt.c(scope, null, null, lambda, 3);
        return Unit.INSTANCE;
    }
}
