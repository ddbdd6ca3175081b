/*
 * Takes no arguments and returns the result of DragGestureDetectorKt.k on every invocation.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function0;

public final class DragGestureDetectorKtGetter0 implements Function0 {
    @Override
    public final Object invoke() {
        return DragGestureDetectorKt.k();
    }
}
