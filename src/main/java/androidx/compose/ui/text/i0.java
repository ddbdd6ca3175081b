/*
 * Single-argument function that passes its argument, uncast, to Savers_androidKt.j.
 */
package androidx.compose.ui.text;

import kotlin.jvm.functions.Function1;

public final class i0 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return Savers_androidKt.j(obj);
    }
}
