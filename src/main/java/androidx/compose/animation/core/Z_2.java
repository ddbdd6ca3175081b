/*
 * Function1 that passes a Size argument to VectorConvertersKt.c and returns its result.
 */
package androidx.compose.animation.core;

import androidx.compose.ui.geometry.Size;

import kotlin.jvm.functions.Function1;

public final class Z_2 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        return VectorConvertersKt.c((Size) arg);
    }
}
