/*
 * Adapts Draggable2DElement.a to Function1 by casting its argument to PointerType and returning
 * that call's result.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.input.pointer.PointerType;

import kotlin.jvm.functions.Function1;

public final class k0_2 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return Draggable2DElement.a((PointerType) obj);
    }
}
