/*
 * Single-argument function that passes its argument, uncast, to SaversKt.P.
 */
package androidx.compose.ui.text;

import kotlin.jvm.functions.Function1;

public final class V_2 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return SaversKt.P(obj);
    }
}
