/*
 * Adapts DragGestureDetectorKt.p to Function3. It casts the first two arguments to
 * PointerInputChange and the third to Offset, and passes them in that order.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.jvm.functions.Function3;

public final class V_2 implements Function3 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return DragGestureDetectorKt.p((PointerInputChange) obj, (PointerInputChange) obj2, (Offset) obj3);
    }
}
