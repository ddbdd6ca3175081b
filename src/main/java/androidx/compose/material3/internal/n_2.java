/*
 * Function1 that forwards its untyped argument unchanged to AnchoredDraggableState.d and returns
 * that result.
 */
package androidx.compose.material3.internal;

import kotlin.jvm.functions.Function1;

public final class n_2 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return AnchoredDraggableState.d(obj);
    }
}
