/*
 * Takes no arguments and returns the result of DragGestureDetectorKt.a on every invocation.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function0;

public final class DragGestureDetectorKtGetter7 implements Function0 {
    @Override
    public final Object invoke() {
        return DragGestureDetectorKt.a();
    }
}
