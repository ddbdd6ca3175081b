/*
 * Single-argument function that forwards its argument, uncast, to SaversKt.E and returns that
 * result.
 */
package androidx.compose.ui.text;

import kotlin.jvm.functions.Function1;

public final class X_2 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object value = obj;
        return SaversKt.E(value);
    }
}
