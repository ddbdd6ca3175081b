/*
 * Returns, by selector, DragGestureDetectorKt.c() for 0 and CompositionErrorContextKt.a() for any
 * other value, with the selector fixed when the object is built.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.tooling.CompositionErrorContextKt;

import kotlin.jvm.functions.Function0;

public final class L_2 implements Function0 {
    public final int a;

    public L_2(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return DragGestureDetectorKt.c();
            default:
                return CompositionErrorContextKt.a();
        }
    }
}
