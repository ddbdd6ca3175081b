/*
 * Adapts DragGestureDetectorKt.j to Function1 by casting the argument to Offset. A non-Offset
 * argument throws ClassCastException.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

public final class N_2 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return DragGestureDetectorKt.j((Offset) obj);
    }
}
