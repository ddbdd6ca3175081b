/*
 * Single-argument function that passes its argument, uncast, to Savers_androidKt.a.
 */
package androidx.compose.ui.text;

import kotlin.jvm.functions.Function1;

public final class k0_2 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return Savers_androidKt.a(obj);
    }
}
