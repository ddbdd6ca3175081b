/*
 * Three-argument function that casts two PointerInputChange values and an Offset, then returns
 * DragGestureDetectorKt.p applied to them in the same order.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.jvm.functions.Function3;

public final class DragOffsetCombiner implements Function3 {
    @Override
    public final Object invoke(Object firstChange, Object secondChange, Object offset) {
        return DragGestureDetectorKt.p((PointerInputChange) firstChange, (PointerInputChange) secondChange, (Offset) offset);
    }
}
