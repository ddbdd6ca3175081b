/*
 * Single-argument function that hands its argument, uncast, to SaversKt.z.
 */
package androidx.compose.ui.text;

import kotlin.jvm.functions.Function1;

public final class Q_2 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return SaversKt.z(obj);
    }
}
