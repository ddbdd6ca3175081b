/*
 * Adapts the no-argument DragGestureDetectorKt.e to Function0 and returns its result.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function0;

public final class U_2 implements Function0 {
    @Override
    public final Object invoke() {
        return DragGestureDetectorKt.e();
    }
}
