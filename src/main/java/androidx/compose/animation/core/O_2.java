/*
 * Function1 that treats its argument as a Function0 and returns TransitionKt.c applied to it.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class O_2 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        return TransitionKt.c((Function0) arg);
    }
}
