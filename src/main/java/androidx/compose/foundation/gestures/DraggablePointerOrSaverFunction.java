/*
 * Applies one of two single-argument functions chosen by the kind set at construction: kind 0
 * casts the value to PointerType for Draggable2DElement.a, and every other kind passes it uncast
 * to SaversKt.J.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.input.pointer.PointerType;
import androidx.compose.ui.text.SaversKt;

import kotlin.jvm.functions.Function1;

// The kind selects which function this instance applies.
public final class DraggablePointerOrSaverFunction implements Function1 {
    public final int kind;

    public DraggablePointerOrSaverFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return Draggable2DElement.a((PointerType) value);
            default:
                return SaversKt.J(value);
        }
    }
}
