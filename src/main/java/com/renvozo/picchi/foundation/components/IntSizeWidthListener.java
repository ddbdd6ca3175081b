/*
 * A size-changed callback that takes a packed IntSize and writes its width into a shared
 * MutableIntState. The height part is dropped.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntSizeWidthListener implements Function1 {
    public final MutableIntState $widthState;

    public IntSizeWidthListener(MutableIntState widthState) {
        this.$widthState = widthState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        // The argument must be an IntSize, or the cast throws. unbox_impl yields its packed long
        // value.
        onSizeChanged(((IntSize) p1).unbox_impl());
        return Unit.INSTANCE;
    }

    private void onSizeChanged(long size) {
        // The width is packed into the upper 32 bits of the size.
        int width = (int) (size >> 32);
        this.$widthState.setIntValue(width);
    }
}
