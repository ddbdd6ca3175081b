/*
 * Function1 that forwards a SeekableTransitionState argument to TransitionKt.d and returns its
 * result.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function1;

public final class L_2 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        return TransitionKt.d((SeekableTransitionState) arg);
    }
}
