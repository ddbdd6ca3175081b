/*
 * Adapts DragGestureDetectorKt.m to Function1, casting the argument to PointerInputChange and
 * returning the call's result.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.jvm.functions.Function1;

public final class W_2 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return DragGestureDetectorKt.m((PointerInputChange) obj);
    }
}
