/*
 * Function1 that passes an Integer argument to VectorConvertersKt.l and returns the result.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function1;

public final class T_2 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        return VectorConvertersKt.l((Integer) arg);
    }
}
