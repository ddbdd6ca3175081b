/*
 * Casts the single argument to PointerType and returns whatever AnchoredDraggableKt.b gives for
 * it.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.input.pointer.PointerType;

import kotlin.jvm.functions.Function1;

public final class AnchoredDragPointerTypeFunction implements Function1 {
    @Override
    public final Object invoke(Object type) {
        return AnchoredDraggableKt.b((PointerType) type);
    }
}
