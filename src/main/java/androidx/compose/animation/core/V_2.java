/*
 * Function1 that passes a Dp argument to VectorConvertersKt.b and returns what it produces.
 */
package androidx.compose.animation.core;

import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function1;

public final class V_2 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        return VectorConvertersKt.b((Dp) arg);
    }
}
